/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio. The constructor reads the
 * driving-dimension flags, an optional ancestor id and two ratios once from XML attributes.
 * onMeasure works on the space left after padding, optionally caps it to a fraction of that
 * ancestor's size, and then applies one of three sizing rules chosen by the flags. When there is
 * no drawable, no usable intrinsic size or no flag, it measures as a plain ImageView.
 */
package com.mivorio.dev623845.app678897;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean widthDrivesHeight;
    private final boolean heightDrivesWidth;

    private final int ratioParentId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // aspectFlags is a flag set: bit 1 = width drives height, bit 2 = height drives width
        widthDrivesHeight = (arr.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 1) == 1;
        heightDrivesWidth = (arr.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 2) == 2;
        // NO_ID when the attribute is absent, which turns the ancestor cap off. The cap is also
        // skipped when both ratios are 1.0.
        ratioParentId = arr.getResourceId(R.styleable.AspectRatioImageView_ratioParent, View.NO_ID);
        // Both ratios default to 1.0 and scale the ancestor's size, so 0.5 limits this view's
        // content to half of it.
        widthRatio = arr.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = arr.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        // The typed array must be recycled once read, so every attribute is fetched before this
        // call.
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wPadding = getPaddingLeft() + getPaddingRight();
        final int hPadding = getPaddingTop() + getPaddingBottom();

        // Sizes are taken from the specs whatever their mode, minus padding. The aspect math below
        // runs on content size, and padding is added back when the exact specs are built.
        double effectiveWidth = MeasureSpec.getSize(widthMeasureSpec) - wPadding;
        double effectiveHeight = MeasureSpec.getSize(heightMeasureSpec) - hPadding;

        if(ratioParentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Climbs the ancestors until the parent is no longer a View, which is the window root,
            // and stops at the first one whose id matches.
            for(ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
                final View v = (View)p;
                if(v.getId() == ratioParentId) {
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    if(layoutParams != null) {
                        // A positive layout width is a fixed pixel size. MATCH_PARENT,
                        // WRAP_CONTENT or zero fall back to the ancestor's measured width, and a
                        // zero there makes wValue non-positive, which skips the cap.
                        final double w =
                                (layoutParams.width > 0) ? layoutParams.width
                                        : v.getMeasuredWidth();
                        final double wValue =
                                w * widthRatio - wPadding;
                        final double h =
                                (layoutParams.height > 0) ? layoutParams.height
                                        : v.getMeasuredHeight();
                        final double hValue =
                                h * heightRatio - hPadding;
                        // The cap only shrinks. For example, an ancestor 500px wide with
                        // widthRatio 0.5 and padding 20 gives wValue 230, so an effective width of
                        // 400 drops to 230 while 200 would stay.
                        if(wValue > 0 && effectiveWidth > wValue) effectiveWidth = wValue;
                        if(hValue > 0 && effectiveHeight > hValue) effectiveHeight = hValue;
                    }
                    break;
                }
            }
        }

        final Drawable d = getDrawable();
        if(d != null) {
            if(widthDrivesHeight && heightDrivesWidth) {
                final double iw = d.getIntrinsicWidth();
                final double ih = d.getIntrinsicHeight();
                if (iw > 0 && ih > 0) {
                    // Takes the smaller scale so the drawable fits inside both bounds. With
                    // 400x300 of space and a 200x100 drawable the scales are 2 and 3, so 2 wins
                    // and the view becomes 400x200 plus padding. Adding 0.5 rounds to the nearest
                    // pixel before the int cast, and Math.abs keeps the scale non-negative when
                    // padding exceeds the spec size.
                    double scale = Math.abs(effectiveWidth / iw);
                    final double hScale = Math.abs(effectiveHeight / ih);
                    scale = Math.min(scale, hScale);
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(iw * scale + 0.5) + wPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(ih * scale + 0.5) + hPadding, MeasureSpec.EXACTLY));
                } else {
                    // doesn't have dimensions, can't determine aspect ratio
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if(widthDrivesHeight) {
                final double iw = d.getIntrinsicWidth();
                if (iw > 0) {
                    final double ih = d.getIntrinsicHeight();
                    // The width keeps the incoming spec, so here the ancestor cap only changes the
                    // computed height. For example, 400px of content and a 200x100 drawable give
                    // an exact height of 200 plus padding.
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int)(effectiveWidth * ih / iw + 0.5) + hPadding, MeasureSpec.EXACTLY));
                } else {
                    // doesn't have dimensions, can't determine aspect ratio
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if(heightDrivesWidth) {
                final double ih = d.getIntrinsicHeight();
                if (ih > 0) {
                    final double iw = d.getIntrinsicWidth();
                    // Mirrors the width-driven case: the height spec passes through unchanged, and
                    // the width is effectiveHeight scaled by the drawable's width-to-height ratio.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(effectiveHeight * iw / ih + 0.5) + wPadding, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    // doesn't have dimensions, can't determine aspect ratio
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // no driving dimension set - no constraints
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // no drawable, can't determine aspect ratio
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
