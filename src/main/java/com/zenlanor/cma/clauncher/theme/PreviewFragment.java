/*
 * A support Fragment that shows one page of a theme preview, chosen by the "type" argument. An
 * "IMAGE" page loads a bitmap from the "path" argument and scales it to fit the screen height. Any
 * other type builds a notice page with a hand image, five star images and two texts. onCreate
 * reads the arguments that onCreateView then uses to pick the layout. A notice page also creates a
 * star handler, a hand task and a hand animation listener, each given this fragment, plus a
 * single-thread executor that onDestroy shuts down.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.util.BitmapLoader;
import com.zenlanor.cma.clauncher.theme.v5428f57b0ab1ab542c39ad29.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreviewFragment extends Fragment {
    int previewMode = 1;

    private String type;
    
    private String imagePath;
    
    ImageView handImage;

    ScaleAnimation handAnimation;

    PreviewStarHandler starAnimator;
    
    ImageView star1;

    ImageView star2;

    ImageView star3;

    ImageView star4;

    ImageView star5;

    ScaleAnimation noticeGrowAnimation;

    TextView notice2Text;

    private TextView notice9Text;
    
    private int launcherType;

    HandTask handTask;

    ExecutorService executor;
    
    /**
     * The bundle should hold "type", because onCreate reads it from getArguments() without a null
     * check.
     */
    public static PreviewFragment newInstance(Bundle args) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        type = args.getString("type");
        // The match ignores case, so "image" also selects the image page; other types never read
        // "path" and leave imagePath null.
        if ("IMAGE".equalsIgnoreCase(type)) {
            imagePath = args.getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = null;
        if ("IMAGE".equalsIgnoreCase(type)) {
            View imageLayout = inflater.inflate(R.layout.preview_slide_page, container, false);
            result = imageLayout;
            ViewGroup imageviewLayout = (ViewGroup) imageLayout.findViewById(R.id.preview_imageview);
            ViewGroup textviewLayout = (ViewGroup) imageLayout.findViewById(R.id.preview_textview);
            Bitmap bitmap = BitmapLoader.loadBitmap(getActivity(), imagePath);
            if (null != bitmap) {
                ImageView imageView = (ImageView) imageviewLayout.findViewById(R.id.preview_theme_image);
                // Fit the image to the screen height minus 200dp, keeping its aspect ratio
                Context context = getActivity();
                // Example: a 1920 px tall screen at density 3 leaves 1920 - 600 = 1320 px, and a
                // 1080x1920 bitmap then gets width 1320 * 1080 / 1920 = 742 px.
                int heightPixels = context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
                context = getActivity();
                float density = context == null ? 0.0f : context.getResources().getDisplayMetrics().density;
                // The compound assignment computes in float and truncates the result back to int.
                heightPixels -= 200 * density;
                // Multiplying before dividing keeps integer precision, and the aspect ratio of the
                // bitmap is kept.
                int width = heightPixels * bitmap.getWidth() / bitmap.getHeight();
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, heightPixels));
                imageView.setImageBitmap(bitmap);
            }
            // The image container is shown even when loading returned null, leaving the page
            // without a picture.
            imageviewLayout.setVisibility(View.VISIBLE);
            textviewLayout.setVisibility(View.GONE);
        } else {
            View noticeLayout = inflater.inflate(R.layout.preview_notice_page, container, false);
            result = noticeLayout;

            handImage = (ImageView) noticeLayout.findViewById(R.id.iv_hand);
            star1 = (ImageView) noticeLayout.findViewById(R.id.iv_star1);
            star2 = (ImageView) noticeLayout.findViewById(R.id.iv_star2);
            star3 = (ImageView) noticeLayout.findViewById(R.id.iv_star3);
            star4 = (ImageView) noticeLayout.findViewById(R.id.iv_star4);
            star5 = (ImageView) noticeLayout.findViewById(R.id.iv_star5);
            notice2Text = (TextView) noticeLayout.findViewById(R.id.tv_notice2);
            notice9Text = (TextView) noticeLayout.findViewById(R.id.tv_notice9);
            // The key is read exactly as spelled; any value other than 1, including the default 0,
            // selects the c_ notice string.
            launcherType = getArguments().getInt("mLaucherType", 0);
            if(launcherType == 1) {
            	notice9Text.setText(R.string.u_preview_notice_text9);
            }else {
            	notice9Text.setText(R.string.c_preview_notice_text9);
            }

            starAnimator = new PreviewStarHandler(this);
            handTask = new HandTask(this);
            // Only notice pages create the executor, which is why onDestroy checks it for null.
            executor = Executors.newSingleThreadExecutor();

            // The hand shrinks to 80% over 500 ms, pivoting on its own top-left corner.
            handAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            handAnimation.setDuration(500);
            handAnimation.setAnimationListener(new HandAnimationListener(this));

            // Grows from nothing about the centre. fillAfter keeps the notice text at full size
            // after the animation ends.
            noticeGrowAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            noticeGrowAnimation.setDuration(500);
            noticeGrowAnimation.setFillAfter(true);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdown lets tasks already submitted finish but rejects new ones.
            executor.shutdown();
        }
        super.onDestroy();
    }
}
