package com.velrodex.easy.miaoxin.nets;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The Retrofit side of PGService: one API per server base, all under the app's server_url.
 * Every request carries the login token in the header "token"; every answer is the envelope
 * {"code":1,"data":T}, handed on as T, while any other code ends in an ApiException holding the
 * code and the raw body text.
 */
public class PGNets {
	private static PGNets sInstance;
	private final PGApi mApi;
	private final PGApiP mApiP;
	private final PGApiW mApiW;
	private final PGApiWP mApiWP;

	public static synchronized PGNets getInstance() {
		if (sInstance == null) {
			sInstance = new PGNets();
		}
		return sInstance;
	}

	private PGNets() {
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						Request request = chain.request();
						if (!TextUtils.isEmpty(App.token)) {
							request = request.newBuilder().header("token", App.token).build();
						}
						return chain.proceed(request);
					}
				})
				.build();
		String url = App.getInstance().getString(R.string.server_url);
		mApi = create(client, url + "api/").create(PGApi.class);
		mApiP = create(client, url + "php/").create(PGApiP.class);
		mApiW = create(client, url + "fanyi/").create(PGApiW.class);
		mApiWP = create(client, url + "wxpay/").create(PGApiWP.class);
	}

	private static Retrofit create(OkHttpClient client, String baseUrl) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				.addConverterFactory(new EnvelopeConverterFactory())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
	}

	public PGApi getApi() {
		return mApi;
	}

	public PGApiP getApiP() {
		return mApiP;
	}

	public PGApiW getApiW() {
		return mApiW;
	}

	public PGApiWP getApiWP() {
		return mApiWP;
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void throwUnchecked(Throwable e) throws E {
		throw (E) e;
	}

	/**
	 * Unwraps {"code":1,"data":T}; code may come as a number or a string. A String T takes a JSON
	 * primitive as is and anything else as its JSON text.
	 */
	static class EnvelopeConverterFactory extends Converter.Factory {
		private final Gson gson = new Gson();

		@Override
		public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
			return new Converter<ResponseBody, Object>() {
				@Override
				public Object convert(ResponseBody value) throws IOException {
					String raw;
					try {
						raw = value.string();
					} finally {
						value.close();
					}
					JsonElement root = JsonParser.parseString(raw);
					JsonElement codeElement = root.isJsonObject() ? root.getAsJsonObject().get("code") : null;
					int code = parseCode(codeElement);
					if (code != 1) {
						// Thrown as it is (convert only declares IOException) so that the subscriber's
						// onError gets the ApiException itself.
						PGNets.<RuntimeException>throwUnchecked(new ApiException(code, raw));
					}
					JsonElement data = ((JsonObject) root).get("data");
					if (data == null || data.isJsonNull()) {
						return null;
					}
					if (type == String.class) {
						return data.isJsonPrimitive() ? data.getAsString() : data.toString();
					}
					return gson.fromJson(data, type);
				}
			};
		}

		private static int parseCode(JsonElement codeElement) {
			if (codeElement == null || !codeElement.isJsonPrimitive()) {
				return -1;
			}
			try {
				return Integer.parseInt(codeElement.getAsString().trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}
}
