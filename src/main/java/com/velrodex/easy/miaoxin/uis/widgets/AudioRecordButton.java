/*
 * Ties touch events to a recorder and a progress dialog. ACTION_DOWN starts AudioManager. When it
 * reports wellPrepared, the button marks itself recording, stamps the start time, opens the dialog
 * and starts a 100 ms tick on the main looper that updates the clock and the level image. Moves
 * switch between the recording and cancel states. Up or cancel either deletes the file or passes
 * its path and length on, and reset then stops the tick, closes the dialog and returns the button
 * to normal.
 */
package com.velrodex.easy.miaoxin.uis.widgets;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;

import java.io.File;
import java.util.UUID;

/**
 * Hold-to-talk button of the chat screen. Pressing it records the microphone into an .amr file in
 * FileSaveUtil.voice_dir while a dialog shows the time and the loudness; sliding the finger above
 * the button and releasing cancels, releasing on it hands the recording to the
 * AudioFinishRecorderListener. Recordings shorter than one second are dropped.
 */
public class AudioRecordButton extends Button {

    /**
     * seconds is measured from wellPrepared to release; filePath is the absolute path of the .amr
     * file, which the button does not delete afterwards.
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Releases under this length delete the file; for example 0.8 s is dropped and 1.0 s is sent.
     */
    private static final float MIN_SECONDS = 1f;
    private static final long TICK_MS = 100;

    public AudioManager mAudioManager;
    private AudioFinishRecorderListener mListener;
    private int mCurrentState = STATE_NORMAL;
    /**
     * Set only once the recorder has started. Touch handling and the tick check this, not
     * mCurrentState, which turns RECORDING as soon as the finger goes down.
     */
    private boolean isRecording;
    private long mStartTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mDialog;
    private ImageView mLevelView;
    private TextView mTimeTv;
    private TextView mTitleTv;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Re-checked on each tick so the loop never outlives the recording.
            if (!isRecording) {
                return;
            }
            // Whole seconds since wellPrepared; for example 75 s shows as "01:15".
            int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            if (mTimeTv != null) {
                mTimeTv.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }
            // getVoiceLevel(7) gives 1..7, so with integer division level 1 sets 4000 + 857 = 4857
            // and level 7 sets 10000.
            if (mLevelView != null && mLevelView.getDrawable() != null) {
                // Loudness 1..7 spread over drawable levels 4000..10000.
                mLevelView.getDrawable().setLevel(4000 + mAudioManager.getVoiceLevel(7) * 6000 / 7);
            }
            // Re-posts itself; reset removes the pending run.
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One recorder per button, writing into FileSaveUtil.voice_dir.
        mAudioManager = new AudioManager(FileSaveUtil.voice_dir);
        mAudioManager.setOnAudioStageListener(new AudioManager.AudioStageListener() {
            @Override
            public void wellPrepared() {
                // wellPrepared runs synchronously inside prepareAudio. By the time ACTION_DOWN
                // handling returns, the button is either recording with its dialog up or already
                // reset.
                isRecording = true;
                mStartTime = System.currentTimeMillis();
                showDialog();
                mHandler.post(mTick);
            }
        });
        // mCurrentState starts as STATE_NORMAL, so changeState(STATE_NORMAL) would return early;
        // the normal text is therefore set directly here.
        setText(R.string.normal);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Switched before the recorder starts so the button changes at once; if
                // prepareAudio fails, reset puts it back.
                changeState(STATE_RECORDING);
                // Pauses any voice message playing through MediaManager before the microphone
                // opens.
                MediaManager.pause();
                if (!mAudioManager.prepareAudio()) {
                    Toast.makeText(getContext(), R.string.disable_record_will_make_voice_unusable, Toast.LENGTH_SHORT).show();
                    reset();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before the recorder is ready are ignored, so the cancel state can only be
                // entered while recording.
                if (isRecording) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release without a started recording: cancel still releases any half-built
                // recorder and deletes its file.
                if (!isRecording) {
                    mAudioManager.cancel();
                    reset();
                    break;
                }
                float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
                // A system ACTION_CANCEL drops the recording the same way as releasing above the
                // button.
                if (mCurrentState == STATE_WANT_TO_CANCEL || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mAudioManager.cancel();
                } else if (seconds < MIN_SECONDS) {
                    mAudioManager.cancel();
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                } else {
                    // release returns null when MediaRecorder.stop failed, which also shows the
                    // too-short toast. With no listener set, a good file stays on disk but is not
                    // reported.
                    String path = mAudioManager.release();
                    if (path != null && mListener != null) {
                        mListener.onFinished(seconds, path);
                    } else if (path == null) {
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
                // Every up or cancel ends in reset, so the tick and dialog are gone once the
                // finger lifts.
                reset();
                break;
        }
        return true;
    }

    private boolean wantToCancel(int x, int y) {
        // Coordinates are relative to the button. Only leaving the left, right or top edge
        // cancels; sliding below the button keeps recording.
        return x < 0 || x > getWidth() || y < 0;
    }

    private void reset() {
        isRecording = false;
        mHandler.removeCallbacks(mTick);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        changeState(STATE_NORMAL);
    }

    private void changeState(int state) {
        // Returns on a repeated state, so a stream of ACTION_MOVE events does not reset the
        // background and text each time.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case STATE_NORMAL:
                setBackgroundResource(R.drawable.button_recordnormal);
                setText(R.string.normal);
                break;
            case STATE_RECORDING:
                setBackgroundResource(R.drawable.button_recording);
                setText("松开 发送");
                // mTitleTv stays null until the first dialog has been shown.
                if (mTitleTv != null) {
                    mTitleTv.setText("正在录制，松开发送");
                }
                break;
            case STATE_WANT_TO_CANCEL:
                setBackgroundResource(R.drawable.button_recording);
                setText("松开 取消");
                if (mTitleTv != null) {
                    mTitleTv.setText("松开取消发送");
                }
                break;
        }
    }

    private void showDialog() {
        // A new dialog and new views are built for each recording. The fields then point at the
        // latest ones, which the tick and changeState update.
        mDialog = new Dialog(getContext(), R.style.recordbutton_alert_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recordbutton_alert_dialog, null);
        mLevelView = (ImageView) view.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
        mTimeTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
        mTitleTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);
        mTimeTv.setText("00:00");
        // The title follows the state held at this moment.
        mTitleTv.setText(mCurrentState == STATE_WANT_TO_CANCEL ? "松开取消发送" : "正在录制，松开发送");
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * The MediaRecorder behind the button: one AMR file per recording.
     */
    public static class AudioManager {

        public interface AudioStageListener {
            void wellPrepared();
        }

        /**
         * Folder for recordings, created by prepareAudio if missing.
         */
        private final String mDir;
        private MediaRecorder mRecorder;
        /**
         * Path of the recording in progress; null once release has handed it out or deleteFile has
         * removed it.
         */
        private String mCurrentFilePath;
        private AudioStageListener mListener;

        public AudioManager(String dir) {
            mDir = dir;
        }

        public void setOnAudioStageListener(AudioStageListener listener) {
            mListener = listener;
        }

        /**
         * Starts recording into a new file; false if the microphone cannot be used.
         */
        public boolean prepareAudio() {
            try {
                File dir = new File(mDir);
                dir.mkdirs();
                // A random UUID name gives each recording its own file, so earlier files are not
                // overwritten.
                File file = new File(dir, UUID.randomUUID().toString() + ".amr");
                mCurrentFilePath = file.getAbsolutePath();
                // MediaRecorder needs source, output format, encoder and output file set in this
                // order before prepare and start; a call out of order throws
                // IllegalStateException, which the catch turns into false.
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(mCurrentFilePath);
                mRecorder.prepare();
                mRecorder.start();
            } catch (Exception e) {
                Log.e("AudioRecordButton", "prepareAudio", e);
                // Any failure, such as the microphone being unavailable, releases the half-built
                // recorder and deletes the file before reporting false.
                stopRecorder();
                deleteFile();
                return false;
            }
            // Reached only after start succeeded, and runs on the thread that called prepareAudio.
            if (mListener != null) {
                mListener.wellPrepared();
            }
            return true;
        }

        /**
         * Loudness of the microphone on a scale of 1..maxLevel.
         */
        public int getVoiceLevel(int maxLevel) {
            if (mRecorder != null) {
                try {
                    // getMaxAmplitude is the peak since the last call, 0..32767. For example 16384
                    // with maxLevel 7 gives 7*16384/32768+1 = 4, and silence gives 1.
                    return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
                } catch (Exception ignored) {
                }
            }
            // No recorder, or a failing read, counts as the quietest level.
            return 1;
        }

        /**
         * Ends the recording and returns its file, or null if nothing was recorded.
         */
        public String release() {
            boolean ok = stopRecorder();
            if (!ok) {
                deleteFile();
                return null;
            }
            String path = mCurrentFilePath;
            // Clearing the path before returning means a later cancel or failed prepare cannot
            // delete the file handed to the caller.
            mCurrentFilePath = null;
            return path;
        }

        /**
         * Ends the recording and deletes its file.
         */
        public void cancel() {
            stopRecorder();
            deleteFile();
        }

        /**
         * Always releases the recorder and clears the field, even when stop throws, so the next
         * prepareAudio starts from scratch. The result only tells whether stop succeeded.
         */
        private boolean stopRecorder() {
            boolean ok = true;
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                    // stop() throws when no audio was captured.
                    ok = false;
                }
                mRecorder.release();
                mRecorder = null;
            }
            return ok;
        }

        private void deleteFile() {
            if (mCurrentFilePath != null) {
                // The path is cleared whatever delete returned.
                new File(mCurrentFilePath).delete();
                mCurrentFilePath = null;
            }
        }
    }
}
