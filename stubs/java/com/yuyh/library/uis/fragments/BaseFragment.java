// Stands in for the unpublished com.yuyh.library module (its base fragment).
package com.yuyh.library.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Inflates getContentViewId(), binds its views (ButterKnife) and hands over to init(Bundle).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        init(savedInstanceState);
        return view;
    }

    /** Hook for the clicks a fragment routes here; the fragment dispatches on the id itself. */
    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Starts cls with the extras of bundle, and finishes the activity when isFinish. */
    public void startActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        startActivity(cls, bundle);
        if (isFinish) {
            getActivity().finish();
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
