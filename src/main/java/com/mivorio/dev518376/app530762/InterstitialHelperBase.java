/*
 * Holds static audio-playback state shared across the app. Its receiver reacts to a playback-state
 * broadcast: when the state is Paused and pendingAudioRestore is set, it stores the broadcast's
 * AudioItem and clears the flag, so only the first pause after the flag is raised is remembered.
 */
package com.mivorio.dev518376.app530762;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	public static class AudioServiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context c, Intent intent) {
			if(intent != null){
				if("".equals(intent.getAction())){
					String stateExtra = intent.getStringExtra("");
					// Enum.valueOf throws if the extra is missing or names no PlaybackState
					// constant.
					AudioStateHolder.PlaybackState state = AudioStateHolder.PlaybackState.valueOf(stateExtra);
					switch(state){
					case Paused:
						// remember the paused item once, then clear the pending flag
						if(InterstitialHelperBase.pendingAudioRestore){
							InterstitialHelperBase.currentAudioItem = 
								(AudioItem) intent.getParcelableExtra("");
							InterstitialHelperBase.pendingAudioRestore = false;
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	static AudioItem currentAudioItem;
	/**
	 * Starts false, so no item is recorded until other code sets the flag.
	 */
	static boolean pendingAudioRestore = false;
 static AudioServiceReceiver audioServiceReceiver;
}
