/*
 * Stand-in for onboarder 1.0.4 (com.codemybrainsout.onboarder). The served library is built on the
 * old support library 25.3.1: its AppCompatActivity inflates appcompat layouts that, in a resource
 * table shared with AndroidX appcompat, name AndroidX classes, and it fails with a
 * ClassCastException (androidx ContentFrameLayout to android.support.v7 ContentFrameLayout) under
 * Robolectric, as it would in any build that links both.
 * The walkthrough, built in code on AndroidX: a ViewPager of cards over a background image, a row
 * of indicator dots, Back/Next controls, and the finish button on the last page, which calls
 * onFinishButtonPressed().
 */
package com.codemybrainsout.onboarder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AhoyOnboarderActivity extends AppCompatActivity {

    private final List<AhoyOnboarderCard> pages = new ArrayList<>();
    private ImageView backgroundImage;
    private ViewPager pager;
    private LinearLayout indicators;
    private TextView back;
    private TextView next;
    private Button finishButton;
    private boolean navigationShown = true;
    private int activeIndicatorColorRes = android.R.color.white;
    private int inactiveIndicatorColorRes = android.R.color.darker_gray;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) dpToPixels(16, this);

        FrameLayout root = new FrameLayout(this);
        backgroundImage = new ImageView(this);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(backgroundImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new CardAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls();
            }
        });
        column.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        indicators = new LinearLayout(this);
        indicators.setGravity(Gravity.CENTER);
        column.addView(indicators);

        FrameLayout bar = new FrameLayout(this);
        bar.setPadding(padding, padding, padding, padding);
        back = new TextView(this);
        back.setText("Back");
        back.setTextColor(Color.WHITE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        next = new TextView(this);
        next.setText("Next");
        next.setTextColor(Color.WHITE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        bar.addView(next, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        finishButton = new Button(this);
        finishButton.setText("Finish");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishButtonPressed();
            }
        });
        bar.addView(finishButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        column.addView(bar);

        setContentView(root);
        updateControls();
    }

    public abstract void onFinishButtonPressed();

    public float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public void setOnboardPages(List<AhoyOnboarderCard> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        pager.getAdapter().notifyDataSetChanged();
        indicators.removeAllViews();
        int size = (int) dpToPixels(8, this);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            indicators.addView(dot, params);
        }
        updateControls();
    }

    public void showNavigationControls(boolean show) {
        navigationShown = show;
        updateControls();
    }

    public void setImageBackground(int drawableRes) {
        backgroundImage.setImageResource(drawableRes);
    }

    public void setInactiveIndicatorColor(int colorRes) {
        inactiveIndicatorColorRes = colorRes;
        updateControls();
    }

    public void setActiveIndicatorColor(int colorRes) {
        activeIndicatorColorRes = colorRes;
        updateControls();
    }

    public void setFinishButtonDrawableStyle(Drawable drawable) {
        finishButton.setBackground(drawable);
    }

    public void setFinishButtonTitle(CharSequence title) {
        finishButton.setText(title);
    }

    public void setFont(Typeface typeface) {
        this.typeface = typeface;
        finishButton.setTypeface(typeface);
        back.setTypeface(typeface);
        next.setTypeface(typeface);
        pager.getAdapter().notifyDataSetChanged();
    }

    /** Shows where the pager is: the active dot, Back and Next, and the finish button on the last page. */
    private void updateControls() {
        int position = pager.getCurrentItem();
        boolean last = position >= pages.size() - 1;
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(this, i == position ? activeIndicatorColorRes : inactiveIndicatorColorRes));
            indicators.getChildAt(i).setBackground(dot);
        }
        back.setVisibility(navigationShown && position > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(navigationShown && !last ? View.VISIBLE : View.INVISIBLE);
        finishButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    private class CardAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AhoyOnboarderCard card = pages.get(position);
            Context context = container.getContext();
            int padding = (int) dpToPixels(16, context);

            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setPadding(padding, padding, padding, padding);
            if (card.backgroundColorRes != 0) {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(padding / 2f);
                background.setColor(ContextCompat.getColor(context, card.backgroundColorRes));
                view.setBackground(background);
            }

            ImageView icon = new ImageView(context);
            icon.setImageResource(card.iconRes);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (card.iconLayoutParams != null) {
                int[] p = card.iconLayoutParams;
                iconParams = new LinearLayout.LayoutParams(p[0], p[1]);
                iconParams.setMargins(p[3], p[2], p[4], p[5]);
            }
            view.addView(icon, iconParams);

            view.addView(text(context, card.title, card.titleColorRes, card.titleTextSize, padding));
            view.addView(text(context, card.description, card.descriptionColorRes, card.descriptionTextSize, padding));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.setMargins(padding, padding, padding, padding);
            FrameLayout page = new FrameLayout(context);
            page.addView(view, params);
            container.addView(page);
            return page;
        }

        private TextView text(Context context, String text, int colorRes, float size, int padding) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding / 2, 0, 0);
            view.setTypeface(typeface);
            if (colorRes != 0) {
                view.setTextColor(ContextCompat.getColor(context, colorRes));
            }
            if (size != 0) {
                view.setTextSize(size);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
