/*
 * Supplies the pages of a banner carousel. createView builds one center-cropped ImageView per
 * holder. UpdateUI loads the row's picture into that view and decides whether tapping it opens the
 * row's content in a web page hosted by EmptyActivity. The click listener reads whichever row the
 * latest UpdateUI call bound.
 */
package com.quanodex.platform.work.frg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.prileria.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.entity.BannerPic;

public class BannerPageHolder implements CBPageAdapter.Holder<BannerPic.Rows> {

    private ImageView imageView;

    /**
     * Shared by every holder. Pictures are cached in memory and on disk, and an empty URL or a
     * failed load shows the same default drawable.
     */
    private static  DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.welcome_default_normal)
                    .showImageOnFail(R.drawable.welcome_default_normal)
                    .build();//构建完成

    @Override
    public View createView(Context context) {
        // 用代码创建一个铺满裁剪的ImageView
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Row from the latest UpdateUI call. The listener reads it at click time, so a reused page
     * opens the content of the row it currently shows.
     */
    private BannerPic.Rows bannerItem;
    @Override
    public void UpdateUI(Context context, int position, BannerPic.Rows data) {
        // 数据绑定
        this.bannerItem = data;
        // Needs createView to have run first, because imageView is only assigned there.
        ImageLoader.getInstance().displayImage(ImagePathBuilder.buildPath(data.getPictureUrl()), imageView,displayOptions);
        // Rows with empty content get no handler. Setting it to null matters because a holder's
        // view can be rebound from a clickable row to one without content.
        if(!StringUtil.isEmpty((CharSequence) data.getContent())){
            imageView.setOnClickListener(clickListener);
        }else{
            imageView.setOnClickListener(null);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 在WebViewFragment中展示横幅内容
            Intent intent = new Intent(imageView.getContext(), EmptyActivity.class);
            // EmptyActivity hosts the fragment named by "cls". The extras hand it the banner
            // content to load and the banner title.
            intent.putExtra("cls", "com.quanodex.platform.work.frg.WebViewFragment");
            intent.putExtra("extra_webview_load_data", bannerItem.getContent());
            intent.putExtra("extra_load_web_back", true);
            intent.putExtra("key_bannerTitle", bannerItem.getPictureTitleStr());
            intent.putExtra("key_load_web_title", false);
            imageView.getContext().startActivity(intent);
        }
    };
}
