/*
 * Displays a video surface for the other party. After ButterKnife binds friendVideo, the
 * GLSurfaceView is handed to VideoRendererGui. A renderer filling the whole surface with
 * aspect-fill scaling is then created and exposed as remoteRender, for other code to attach a
 * stream. The binding is released in onDestroyView.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrodex.easy.miaoxin.R;

import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

public class PlayFragment extends Fragment {
    /**
     * Renderer size in VideoRendererGui's percentage coordinates, so 100 by 100 from (0,0) covers
     * the full surface.
     */
    private int vWidth=100;
    @BindView(R.id.friendVideo)
    GLSurfaceView friendVideo;
    Unbinder unbinder;
    public VideoRenderer.Callbacks remoteRender;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videocall_pup, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setView has to come before createGuiRenderer, which draws on the view given here; the
        // empty runnable means nothing extra runs once the GL surface is ready.
        VideoRendererGui.setView(friendVideo, new Runnable() {
            @Override
            public void run() {
            }
        });

        remoteRender = VideoRendererGui.createGuiRenderer(0, 0,
                vWidth, vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                true);
         return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, friendVideo is null.
        unbinder.unbind();
    }
}
