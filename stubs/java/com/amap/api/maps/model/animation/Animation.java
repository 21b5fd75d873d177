// Stand-in for com.amap.api.maps.model.animation.Animation (AMap SDK): a marker animation; only
// its listener interface is used.
package com.amap.api.maps.model.animation;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
