/*
 * Drives wrapper processing from a background timer thread while the GL view draws only on
 * request. Each round, the timer thread queues process() onto the GL thread, waits on timerSyncKey
 * until that runnable notifies it, and then sleeps 5 ms. Pausing makes the timer thread park. The
 * two resume paths move pauseState from 1 to 2 to 3 with delayed native resume calls, and the last
 * step releases the parked thread.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WrapperDirtyRenderer extends WrapperRenderer {
    // for repainting thread
    private static final Object timerSyncKey = new Object();
    /**
     * Set true just before the timer thread waits. Runnables on the GL thread spin until it is
     * true before notifying, and the flag is set while the lock is held, so they can only enter
     * their synchronized block after wait has released the lock, and the notify cannot be lost.
     */
    private static volatile boolean isTimerThreadWait = false;
    /**
     * Started once, from onSurfaceCreated, and it loops for the life of the renderer.
     */
    private Thread timerThread = new Thread() {
        public void run() {
            while (true) {
                // When paused, the thread exits for good if isFinish is set; otherwise it parks
                // here until the runnable from onResumeClet notifies it.
                if (isPaused) {
                    if (isFinish == true) {
                        break;
                    }
                    synchronized (timerSyncKey) {
                        try {
                            isTimerThreadWait = true;
                            timerSyncKey.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }   
                    }
                }
                
                // The runnable runs on the GL thread, so process() always executes there and never
                // on the timer thread.
                wrapperView.queueEvent(new Runnable() {
                    public void run() {
                        while (true) {
                            if (isTimerThreadWait == true) {
                                break;
                            }
                        }
                        synchronized (timerSyncKey) {
                            // process wrapper events
                            process();
                            // The flag is cleared after notify so that the next round has to set
                            // it again before another handoff.
                            timerSyncKey.notify();
                            isTimerThreadWait = false;
                        }
                        
                    }
                });
                // Blocks until the queued runnable has finished process(), so at most one call is
                // pending at a time, spaced about 5 ms plus processing time apart.
                synchronized (timerSyncKey) {
                    try {
                        isTimerThreadWait = true;
                        timerSyncKey.wait();
                        Thread.sleep(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    
    /**
     * When-dirty mode means frames are drawn only when requestRender is called, here through
     * Flush.
     */
    public WrapperDirtyRenderer(GLSurfaceView _wrapperView, Activity _activity) {
        super(_wrapperView, _activity); 
        wrapperView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    // pauseState: 0 none, 1 pausing, 2 resumed, 3 resumed clet
    public void onPause() {
        if (isRendererInit == false) return; // nothing created yet to pause
        
        // This only acts when a resume has started, because pauseState is nonzero; it resets
        // pauseState to 0, so a second onPause does nothing. Without texture storage, the renderer
        // is destroyed instead of paused.
        if (pauseState != 0) {
            if(WrapperJinterface.GetTexStoreEnable() == true) {
                // Queued input is discarded so that stale events are not handled after the pause.
                while (wrapperEventHandler.isEventEmpty() == false) {
                    wrapperEventHandler.getEvent();
                }
                
                wrapperView.queueEvent(new Runnable() {
                    public void run() {
                        onNativePause();
                    }
                });
              
                // The timer thread sees this at its next round and parks.
                isPaused = true;
                pauseState = 0;
                // Removes the touch listener so no events arrive while paused; onResume attaches
                // it again.
                wrapperView.setOnTouchListener(null);
            } else {
                onDestroy();
            }
        }
    }

    public void onResume() {
        wrapperView.setOnTouchListener(wrapperEventHandler);
        while (wrapperEventHandler.isEventEmpty() == false) {
            wrapperEventHandler.getEvent();
        }
        
        // The delay thread polls every 300 ms, up to 7 times. For example, if a surface callback
        // sets isRendererRestart before the second check (i = 1, about 600 ms), native resume is
        // queued then; if not, it is queued at i = 6, about 2.1 s. If onPause resets pauseState to
        // 0 first, the thread gives up.
        if (isPaused == true) {
            pauseState = 1;
            Thread delayThread = new Thread() {
                public void run() {
                    // Cleared so that only a surface callback arriving after this resume counts as
                    // a restart.
                    isRendererRestart = false;
                    for (int i = 0; i < 7; i++) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        if (pauseState == 0) {
                            break;   
                        } else if (isRendererRestart == true || 6 <= i) {
                            wrapperView.queueEvent(new Runnable() {
                                public void run() {
                                    onNativeResume();
                                    // Reaching state 2 is what lets the waiting onResumeClet
                                    // thread proceed.
                                    pauseState = 2;
                                }
                            });
                            break;
                        }
                    }
                }
            };
            delayThread.start();
        }
    }
    
    /**
     * With no limit on attempts, this polls every 300 ms until native resume has finished
     * (pauseState 2) or a pause has cancelled it (pauseState 0). It then queues the resume on the
     * GL thread, marks state 3, clears isPaused and wakes the parked timer thread.
     */
    public void onResumeClet() {
        if (wrapperData.isAppRunning() == true) {
            if (isPaused == true) {
                Thread delayThread = new Thread() {
                    public void run() {
                        while (true) {
                            try {
                                Thread.sleep(300);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            if (pauseState == 0) {
                                break;   
                            }
                            
                            if (pauseState == 2) {
                                wrapperView.queueEvent(new Runnable() {
                                    public void run() {
                                        onNativeResumeClet();
                                        pauseState = 3;
                                        isPaused = false;
                                        // Spins until the timer thread is actually parked, so the
                                        // notify below reaches it.
                                        while (true) {
                                            if (isTimerThreadWait == true) {
                                                break;
                                            }
                                        }
                                        synchronized (timerSyncKey) {
                                            timerSyncKey.notify();
                                            isTimerThreadWait = false;
                                        }
                                    }
                                });
                                break;   
                            }
                        }
                    }
                };
                
                delayThread.start();
            }
        }
    }
    
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Draws nothing; frames requested through Flush arrive here as empty passes.
     */
    public void onDrawFrame(GL10 gl) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Any surface change counts as a restart for onResume's delay thread.
        isRendererRestart = true;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        isRendererRestart = true;
        // The guard keeps setup and timerThread.start() to one run, because starting a Thread
        // twice throws IllegalThreadStateException when the surface is created again.
        if (isRendererInit != true) {
            super.onSurfaceCreated(gl, config);
            timerThread.start();
            isRendererInit = true;
        }
    }
   
    public void Flush() {
        wrapperView.requestRender();
    }
}
