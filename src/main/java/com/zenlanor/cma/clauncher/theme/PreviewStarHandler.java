/*
 * Drives the preview rating animation one step per message, using the "index" bundle value to fill
 * stars one to five or to show the second notice.
 */
package com.zenlanor.cma.clauncher.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlanor.cma.clauncher.theme.themepack.R;

	final class PreviewStarHandler extends Handler {
	
	final PreviewFragment fragment;

	public PreviewStarHandler(PreviewFragment previewFragment) {
		fragment = previewFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// A missing "index" reads as 0 and, like any value above 6, does nothing.
		switch (message.getData().getInt("index")) {
		case 1:
			fragment.star1.setBackgroundResource(R.drawable.star_full);
			break;
		case 2:
			fragment.star2.setBackgroundResource(R.drawable.star_full);
			break;
		case 3:
			fragment.star3.setBackgroundResource(R.drawable.star_full);
			break;
		case 4:
			fragment.star4.setBackgroundResource(R.drawable.star_full);
			break;
		case 5:
			fragment.star5.setBackgroundResource(R.drawable.star_full);
			break;
		case 6:
			fragment.notice2Text.setVisibility(View.VISIBLE);
			// Clearing first lets the grow animation start again from the beginning if step 6
			// arrives again.
			fragment.notice2Text.clearAnimation();
			fragment.notice2Text.setAnimation(fragment.noticeGrowAnimation);
			fragment.noticeGrowAnimation.startNow();
			break;
		default:
			break;
		}
	}
}
