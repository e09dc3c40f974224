/*
 * Lets a web page pick a local document and lets the app open documents in other apps.
 * openFilePicker stores the page's callback name and starts a system content chooser. The host
 * activity must pass the result to onActivityResult, which turns the returned uri into a path,
 * checks size and extension, and calls the page's nativeFileCallback with a FileEntity carrying
 * that callback name. openFile sends remote links to a viewer as they are, and sends local files
 * through the app's FileProvider with a MIME type taken from the extension.
 */
package com.quanodex.platform.work.webview.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.FileSizeUtils;
import com.quanodex.platform.work.utils.MimeUtils;
import com.quanodex.platform.work.webview.entity.FileEntity;

import java.io.File;

public class FilePicker implements WebFileHandler {

    private AppCompatActivity activity;
    private WebView webView;
    /**
     * Holds the page's callback between openFilePicker and the result; it is cleared only after a
     * file has been delivered.
     */
    private String callbackName;

    /**
     * onActivityResult matches the literal 1024, so the two values must stay equal.
     */
    private final int requestCode = 1024;

    public FilePicker(AppCompatActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 打开文件选择器
     * @param callbackName
     */
    public void openFilePicker(String callbackName) {
        this.callbackName = callbackName;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type can be chosen here; the document-type filter is applied only after the result
        // returns.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 用系统代开文件格式,展示pdf，doc等文件
     * @param fileLocalPath
     */
    public void openFile(String fileLocalPath) {

        if(!TextUtils.isEmpty(fileLocalPath)) {

            // Any path containing "http" anywhere, https included, goes to a plain view intent
            // instead of FileProvider.
            if(fileLocalPath.contains("http")) {
                Uri uri = Uri.parse(fileLocalPath);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("没有可以打开该文件的应用");
                }
            } else {

                File file = new File(fileLocalPath);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A file: uri may not leave the app (API 24+): the viewer reads it through the
                // app's FileProvider.
                Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getMimeType returns null for extensions outside its list, and the intent then
                // carries no type.
                intent.setDataAndType(apkUri, getMimeType(file));

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("没有可以打开该文件的应用");
                }
            }
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 主要是接收选择的文件
        if (resultCode == Activity.RESULT_OK && null != data) {
            Uri uri = null;
            switch (requestCode) {
                case 1024:
                    uri = data.getData();
                    String filePath = resolveUriPath(activity.getApplicationContext(), uri);
                    // A uri that resolves to no path gets the document-type message, because
                    // resolution failure has no message of its own.
                    if(!TextUtils.isEmpty(filePath)) {
                        //检查文件大小
                        if(!FileSizeUtils.isWithinSize(filePath, 50, FileSizeUtils.SIZETYPE_MB)) {
                            ToastUtil.show("请上传小于50M的文件");
                            return;
                        }
                        //检查文件类型
                        if(isSupportedDocument(filePath)) {
                            File file = new File(filePath);
                            webView.loadUrl(AppUtils.buildJsCall("nativeFileCallback", new FileEntity(filePath, callbackName, String.valueOf(file.length()), file.getName())));
                            callbackName = null;
                        }
                    } else {
                        ToastUtil.show("只能选择Word文档，PPT，Excel，PDF文件");
                    }
                    break;
            }
        }
    }


    private String getMimeType(File file) {
        // Falls back to the text after the last dot, lower-cased, when MimeUtils finds no
        // extension: "Report.PDF" gives "pdf". A name with no dot gives the whole name, because
        // lastIndexOf returns -1.
        String extension = MimeUtils.getExtension(file.getPath());
        //使用自定义
        if(TextUtils.isEmpty(extension)) {
            extension = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        }
        String type = null;
        switch(extension) {
            case "doc":
                type = "application/msword";
                break;
            case "docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "ppt":
                type = "application/vnd.ms-powerpoint";
                break;
            case "pptx":
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            case "xls":
                type = "application/vnd.ms-excel";
                break;
            case "xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "pdf":
                type = "application/pdf";
                break;
            default:
                break;
        }
        return type;
    }

    private boolean isSupportedDocument(String filePath) {
        File file = new File(filePath);
        // Same extension rule as getMimeType's fallback: "notes.txt" gives "txt", which is
        // rejected; "README" gives "readme".
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        if("doc".equals(extension)
                || "docx".equals(extension)
                || "ppt".equals(extension)
                || "pptx".equals(extension)
                || "xls".equals(extension)
                || "xlsx".equals(extension)
                || "pdf".equals(extension)) {
            return true;
        } else {
            ToastUtil.show("只能选择Word文档，PPT，Excel, PDF文件");
            return false;
        }
    }

    private String resolveUriPath(final Context context, final Uri uri) {
        // For content uris the path comes from the MediaStore DATA column. Any failure, such as a
        // null cursor or a missing column, drops into the empty catch and returns null.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] proj = { MediaStore.Images.Media.DATA};
            try {
                Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                if (actualimagecursor.moveToFirst()) {
                    return actualimagecursor.getString(actual_image_column_index);
                }
            } catch (Exception ignore) { }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            // File uris already hold the path; any other scheme returns null.
            return uri.getPath();
        }

        return null;
    }


}
