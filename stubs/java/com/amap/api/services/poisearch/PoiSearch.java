// Stand-in for com.amap.api.services.poisearch.PoiSearch (AMap search SDK). Places come from AMap's
// online place database, which is not reachable here: a search answers (on the main thread, code
// 1000 like the service) with no places, inventing none.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this(center, radius, true);
        }

        /**
         * isDistanceSort is dropped and no search runs, so bound and sort never matter, unlike the
         * SDK, which limits results to this circle.
         */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>()), 1000);
                }
            }
        });
    }
}
