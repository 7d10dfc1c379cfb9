/*
 * Base class for interstitial ad helpers. Subclasses load ads and report availability and a state
 * code; showAd, onClosed and onFailed use that code to decide when to run the caller's pending
 * action, and each of them requests a new interstitial. Each stored action runs at most once,
 * because runPendingAction clears it. The class also holds static fields and a broadcast receiver
 * that capture an audio item when a paused action arrives while audio is pending.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
  static AudioServiceReceiver audioReceiver;

  static Context appContext;

  static boolean audioPending;

  static AudioItem pendingAudio;

  boolean active = true;

  private Runnable pendingAction = null;

  private void runPendingAction()
  {
    if (pendingAction != null)
    {
      pendingAction.run();
      // Cleared after it runs, so a later callback cannot run the same action a second time.
      pendingAction = null;
    }
  }

  protected void onDismissed()
  {
    //nop
  }

  protected abstract void load();

  protected abstract boolean isReady();

  protected abstract boolean isAvailable();

  protected abstract int currentState();

  protected abstract boolean canShow(Activity activity);

  /**
   * Stores the action, then runs it at once when the state is BEFORE_SHOW, when no ad is
   * available, or when the state is AFTER_SHOW. For the close states it waits for onClosed or
   * onFailed instead. Returns whether an ad was available.
   */
  public final boolean showAd(Runnable pendingAction)
  {
    this.pendingAction = pendingAction;
    boolean adIsAvailable;
    if (currentState() == AdState.BEFORE_SHOW)
    {
      runPendingAction();
      AdLoader.requestNewInterstitial();
    }
    adIsAvailable = isAvailable();
    if (!adIsAvailable || currentState() == AdState.AFTER_SHOW)
    {
      runPendingAction();
      AdLoader.requestNewInterstitial();
    }
    return adIsAvailable;
  }

  protected final void onClosed()
  {
    // Either close state runs the action here, while onFailed runs it only for
    // ON_CLOSE_OR_FAILURE.
    if (currentState() == AdState.ON_CLOSE)
    {
      runPendingAction();
    }
    if (currentState() == AdState.ON_CLOSE_OR_FAILURE)
    {
      runPendingAction();
    }
    AdLoader.requestNewInterstitial();
  }

  protected final void onFailed()
  {
    if (currentState() == AdState.ON_CLOSE_OR_FAILURE)
    {
      runPendingAction();
    }
    AdLoader.requestNewInterstitial();
  }

  public static class AudioServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent != null && "".equals(intent.getAction()))
      {
        String action = intent.getStringExtra("");
        switch (AudioPlayer.AudioAction.valueOf(action))
        {
          case Paused:
          {
            // On a paused action while audioPending is set, stores the intent's item in
            // pendingAudio and clears the flag, so only the first pause after that is captured.
            if (audioPending)
            {
              pendingAudio = (AudioItem) intent.getParcelableExtra("");
              audioPending = false;
            }
          }
          break;
          default:
          {
            //do nothing
          }
          break;
        }
      }
    }
  }
}
