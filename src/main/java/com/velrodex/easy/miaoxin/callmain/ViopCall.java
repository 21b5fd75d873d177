/*
 * Holds call state for the whole process in one instance created eagerly. Most fields are static,
 * so the instance getters and setters read and write values shared by every caller. The instance
 * itself carries the remote and local streams, renderers and remote video view.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoRenderer;

public class ViopCall {
    public MediaStream adstreams,locastreams;
    public GLSurfaceView friendVideo;
    public VideoRenderer localrenderer,adrenderer;
    public VideoRenderer.Callbacks  localRender,adcalRender;
    public static String name,headurl;
    public static boolean isflow=false;
    public static LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
    public static  MediaConstraints pcConstraints;
    public static PeerConnectionParameters pcParams;
    public static AudioSource audioSource;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ViopCall ourInstance = new ViopCall();

    public static ViopCall getInstance() {
        return ourInstance;
    }

    private ViopCall() {
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(AudioSource audioSource) {
        // Writes the static field, so the value is visible through every reference to the class.
        ViopCall.audioSource = audioSource;
    }

    public LinkedList<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }

    public MediaConstraints getPcConstraints() {
        return pcConstraints;
    }

    public PeerConnectionParameters getPcParams() {
        return pcParams;
    }

    public void setIceServers(LinkedList<PeerConnection.IceServer> iceServers) {
        // Replaces the shared list that starts out empty, and does not add to it.
        ViopCall.iceServers = iceServers;
    }

    public void setPcConstraints(MediaConstraints pcConstraints) {
        ViopCall.pcConstraints = pcConstraints;
    }

    public void setPcParams(PeerConnectionParameters pcParams) {
        ViopCall.pcParams = pcParams;
    }
}
