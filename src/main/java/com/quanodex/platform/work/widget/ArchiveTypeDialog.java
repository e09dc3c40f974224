/*
 * Shows a cancellable list dialog of archive types fetched from the server under the option code
 * STUDENT_FILE_TYPE, and reports the picked entry's key and value to the listener given at
 * construction. onCreate wires up the list and starts the request through the loader callback. The
 * loader's subscriber copies the returned map into parallel key and value arrays and installs the
 * adapter. Detaching from the window unsubscribes the pending request, and a row click calls the
 * listener and dismisses the dialog.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import org.apache.commons.lang3.Validate;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArchiveTypeDialog extends  BaseDialog {

    /**
     * Receives the map key and display value of the clicked row; it is called before the dialog
     * dismisses itself.
     */
    public static interface OnArchiveTypeSelectListener {
        void onSelected(String key,String value);
    }



    private ListView listView;

    /**
     * Last map received from the server; keys and values below are copied out of it so rows can be
     * addressed by position.
     */
    private Map<String,String> archiveTypes;

    private ArchiveTypeAdapter adapter;

    /**
     * keys[i] and values[i] form one entry; both stay null until data arrives, and the adapter and
     * click handler only run after they are filled.
     */
    private String[] keys;

    private String[] values;

    private OnArchiveTypeSelectListener listener;



    public ArchiveTypeDialog(Context context, OnArchiveTypeSelectListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }



    /**
     * Owns the single network request: load starts it and onDestroy unsubscribes it, paired by
     * onCreate and onDetachedFromWindow.
     */
    private ActivityToolbar.PageLoaderCallback loader = new ActivityToolbar.PageLoaderCallback() {
        LoadingSubscriber<FollowTypeEntity> dataSource = new LoadingSubscriber<FollowTypeEntity>() {
            @Override
            public void onNext(final FollowTypeEntity typeEntity) {
                super.onNext(typeEntity);
                // Drops the result if the dialog was dismissed while the request was pending, so
                // the views of a closed dialog are not touched.
                if (!(isShowing())) return;

                archiveTypes=typeEntity.getFollowType();
                // With a null or empty map the adapter is never set, so the list stays empty and
                // no row can be clicked; only a toast is shown.
                if (archiveTypes==null||archiveTypes.isEmpty()){
                    ToastUtil.show("暂无档案类型!");
                    return;
                }
                // Both arrays are sized from the same map and filled in its iteration order, so
                // index 2 in keys pairs with index 2 in values as long as keySet and values
                // iterate alike.
                Set<String> keySet=archiveTypes.keySet();
                keys=new String[keySet.size()];
                keySet.toArray(keys);

                Collection<String> valueCollection=archiveTypes.values();
                values=new String[valueCollection.size()];
                valueCollection.toArray(values);

                adapter=new ArchiveTypeAdapter();

                listView.setAdapter(adapter);

            }


        };

        @Override
        public void load() {
            // Passes the dialog context along with the subscriber; the token is read when the
            // observable is built, not when the dialog is made.
            RequestManager2.getInstance().request(getContext(), dataSource, new RequestProvider<FollowTypeEntity>() {
                @Override
                public rx.Observable<FollowTypeEntity> getObservable() {
                    return WorkService.getInstance().getSelectOptionWithoutNull(UserSession.getInstance().getToken(),"STUDENT_FILE_TYPE");
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.unsubscribe(dataSource);
            super.onDestroy();
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);
        TextView view= (TextView) findViewById(R.id.dialog_textview);
        view.setText("请选择档案类型");
        setCanceledOnTouchOutside(true);
        // Must run after listView is found, because the result handler sets its adapter.
        loader.load();//加载档案类型

    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the request before the view goes away so a late response cannot reach the
        // subscriber.
        loader.onDestroy();
        super.onDetachedFromWindow();
    }



    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Validate.isTrue with false always throws IllegalArgumentException, so a dialog built
            // with a null listener stops here before the callback line.
            if (listener == null) {
                Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }
            listener.onSelected(keys[position],values[position]);
            dismiss();
        }
    };




    /**
     * Shows values in map order; getCount reads values.length, so an instance is only created once
     * values is filled.
     */
    private class ArchiveTypeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            return getValue(position);
        }

        public String getValue(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses convertView when the ListView recycles a row and otherwise inflates
         * item_selectdatadict, whose root is cast to TextView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                LayoutInflater inflater=LayoutInflater.from(parent.getContext());
                convertView=inflater.inflate(R.layout.item_selectdatadict,parent,false);
            }
            TextView textView=(TextView) convertView;
            textView.setText(getValue(position));
            return convertView;
        }
    }
}
