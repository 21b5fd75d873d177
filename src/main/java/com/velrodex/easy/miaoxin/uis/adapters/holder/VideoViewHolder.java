/*
 * A circle-feed holder for video posts. It passes view type 3 to CircleViewHolder and fills its
 * body stub with the video layout, keeping a reference to the CircleVideoView.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.widgets.CircleVideoView;

public class VideoViewHolder extends CircleViewHolder {

    public CircleVideoView videoView;

    public VideoViewHolder(View itemView) {
        // 3: video item type
        super(itemView,3);

    }

    @Override
    public void initSubView(int viewType, ViewStub stubBody) {
        // A ViewStub can be inflated only once, so this must run once per holder. A missing stub
        // throws at once instead of failing inside inflate.
        if (stubBody == null) throw new IllegalArgumentException("viewStub is null...");
        stubBody.setLayoutResource(R.layout.viewstub_videobody);
        View view = stubBody.inflate();
        CircleVideoView videoView = (CircleVideoView) view.findViewById(R.id.videoView);
        // If the layout has no videoView, the field keeps its previous value.
        if (videoView != null) this.videoView = videoView;
    }
}
