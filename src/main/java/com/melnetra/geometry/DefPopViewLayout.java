/*
 * Builds a marker popup from its template as soon as it is constructed. The popup is a vertical
 * scroll view with an optional horizontally scrolling row of action icons and, under it, key and
 * value text rows from the template content. Tapping an icon sends Constans.OnPopupAction with
 * that action's id to JavaScript. Constans.isDebug decides icon loading: in debug mode a bitmap is
 * fetched from the URL in the background; otherwise a bundled drawable is looked up by the URL's
 * path. The template is read only once, so later changes to it do not update an existing popup.
 */
package com.melnetra.geometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.melnetra.ArcgisMapHelper;
import com.melnetra.Constans;
import com.melnetra.common.BitmapUtil;
import com.melnetra.geometry.param.ImageMarkerParam;

import java.util.List;

public class DefPopViewLayout extends LinearLayout {
    ImageMarkerParam.PopupTemplateBean markerParam;
    /**
     * Used to create every child view, to resolve drawables and to send the action events.
     */
    ReactApplicationContext mContext;
    //content item 左边距
    private final int POPUP_CONTENT_ITEM_LEFT_MARGIN = 24;
    //弹窗底部上下标按钮下边距
    private final int POPUP_ACTION_BOTTOM_MARGIN = 24;

    private final int POPUP_CONTENT_ITEM_HEIGHT = 100;

    public DefPopViewLayout(ReactApplicationContext context, ImageMarkerParam.PopupTemplateBean markerParam) {
        super(context);
        this.markerParam = markerParam;
        this.mContext = context;
        addView(inflateView());
    }

    private View inflateView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout container = new LinearLayout(mContext);
        container.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.VERTICAL);
        List<ImageMarkerParam.PopupTemplateBean.ActionsBean> actions = markerParam.getActions();
        // A null action list leaves out the icon row entirely; an empty list still adds an empty
        // horizontal scroller.
        if (actions != null) {
            LinearLayout imagesContainer = new LinearLayout(mContext);
            imagesContainer.setOrientation(LinearLayout.HORIZONTAL);
            imagesContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins here are raw pixels: a 24-pixel gap under the icon row.
            layoutParams.bottomMargin = POPUP_ACTION_BOTTOM_MARGIN;
            imagesContainer.setLayoutParams(layoutParams);

            for (ImageMarkerParam.PopupTemplateBean.ActionsBean bean : actions) {
                imagesContainer.addView(getPopupActionItem(mContext, bean));
            }
            horizontalScrollView.addView(imagesContainer);
            container.addView(horizontalScrollView);
        }
        List<ImageMarkerParam.PopupTemplateBean.ContentBean> content = markerParam.getContent();
        LinearLayout contentContainer = new LinearLayout(mContext);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content block gets the same 24-pixel top margin even when no icon row sits above it.
        layoutParams.topMargin = POPUP_ACTION_BOTTOM_MARGIN;
        contentContainer.setLayoutParams(layoutParams);
        // With null content the rows container is built but never attached.
        if (content != null) {
            for (ImageMarkerParam.PopupTemplateBean.ContentBean bean : content) {
                contentContainer.addView(getPopupContentItem(mContext, bean));
            }
            container.addView(contentContainer);
        }

        scrollView.addView(container);
        return scrollView;
    }

    private View getPopupContentItem(Context context, ImageMarkerParam.PopupTemplateBean.ContentBean bean) {
        LinearLayout rowContainer = new LinearLayout(context);
        rowContainer.setGravity(Gravity.CENTER_VERTICAL);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);

        // rowContainer has no layout params yet, so setStyle installs WRAP_CONTENT margin params
        // and applies the style's margins and size to the row. Its text branch is skipped because
        // a LinearLayout is not a TextView.
        LayoutUtil.setStyle(bean.getStyle(), rowContainer);
        TextView keyTv = new TextView(context);
        keyTv.setText(bean.getName());
        // Key and value share the row's style, but only its text color, size and alignment reach
        // them.
        LayoutUtil.setTextStyle(bean.getStyle(), keyTv);
        rowContainer.addView(keyTv);

        TextView valueTv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 24-pixel gap between key and value holds whatever the style says, because
        // setTextStyle never touches layout params.
        layoutParams.leftMargin = POPUP_CONTENT_ITEM_LEFT_MARGIN;
        valueTv.setLayoutParams(layoutParams);
        LayoutUtil.setTextStyle(bean.getStyle(), valueTv);
        valueTv.setText(bean.getValue());
        rowContainer.addView(valueTv);
        return rowContainer;
    }

    private View getPopupActionItem(ReactApplicationContext context, ImageMarkerParam.PopupTemplateBean.ActionsBean actionsBean) {
        ImageView iv = new ImageView(context);
        // Skipping a null style leaves the icon without layout params, instead of setStyle
        // installing empty WRAP_CONTENT ones.
        if (actionsBean.getStyle() != null) {
            LayoutUtil.setStyle(actionsBean.getStyle(), iv);
        }
        setImageResourceByMode(iv, actionsBean.getUrl());
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WritableMap p = Arguments.createMap();
                p.putString("id", actionsBean.getId());
                // Payload is {"id": action id}, delivered through ArcgisMapHelper on the React
                // context passed in.
                ArcgisMapHelper.sendEvent(context, Constans.OnPopupAction, p);
            }
        });
        return iv;
    }

    private void setImageResourceByMode(ImageView iv, String url) {
        if (Constans.isDebug) {
            setBitmapByUrl(iv, url);
        } else {
            // Only the path component of the URL is handed to ResourceDrawableIdHelper as the
            // resource name.
            Drawable actionDrawable = ResourceDrawableIdHelper.getInstance().getResourceDrawable(mContext, Uri.parse(url).getPath());
            Bitmap actionBitmap = BitmapUtil.drawableToBitmap(actionDrawable);
            iv.setImageBitmap(actionBitmap);
        }
    }

    public void setBitmapByUrl(ImageView iv, String url) {
        // doInBackground runs the download off the UI thread and onPostExecute sets the image back
        // on it. A null bitmap leaves the ImageView empty.
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }

            @Override
            protected Bitmap doInBackground(String... urls) {
                return BitmapUtil.getBitmapByUrlDebugMode(urls[0]);
            }
        }.execute(url);
    }
}
