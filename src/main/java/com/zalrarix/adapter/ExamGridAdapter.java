/*
 * Builds one grid cell per exam, inflating a new view on every call instead of reusing
 * convertView. An exam with a non-empty image field shows a PNG from the external cache directory.
 * Any other exam shows a default icon and its name. A marker appears when a midterm result has
 * been saved for the exam's id. Tapping a cell passes that id to the listener.
 */
package com.zalrarix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.R;
import com.zalrarix.database.data.Exam;
import com.zalrarix.util.IExamPagerSelectListener;
import com.zalrarix.util.UserSettingsSaver;

import java.util.List;

public class ExamGridAdapter extends BaseAdapter {

    private IExamPagerSelectListener mListener;
    private Context context;
    private List<Exam> examList;

    public ExamGridAdapter(Context context, List<Exam> examList, IExamPagerSelectListener listener) {
        this.context = context;
        this.examList = examList;
        mListener=listener;
    }

    @Override
    public int getCount() {
        return examList.size();
    }

    @Override
    public Exam getItem(int i) {
        return examList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The database id of the exam serves as the item id.
        return examList.get(i).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = LayoutInflater.from(context).inflate(R.layout.inflater_exam_pager_item, null);
        ImageView backgroundImage=(ImageView)rowView.findViewById(R.id.inflater_exam_item_background);
        TextView txtExamName=(TextView)rowView.findViewById(R.id.inflater_exam_item);

        // The name text is set only in the default-icon branch, so a cell showing an image has no
        // name text.
        if(examList.get(position).getImg()!=null && !examList.get(position).getImg().equals("")) {
            // The file path comes from the exam name, not the image field: name "Biology" reads
            // <cache>/images/Biology.png. A missing file decodes to null and leaves the layout's
            // default image in place.
            Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir() + "/images/" + examList.get(position).getName()+".png");
            if(bitmap!=null)
              backgroundImage.setImageBitmap(bitmap);

        }
        else {
            backgroundImage.setImageResource(R.drawable.bar_icon_exams);
        txtExamName.setText(examList.get(position).getName());
        }

        ImageView marker=(ImageView)rowView.findViewById(R.id.inflater_exam_pager_item_mark);

        // A non-null saved midterm result for this exam id is what turns the marker on.
        if(UserSettingsSaver.loadMidtermResult(context, examList.get(position).getId())!=null)
            marker.setVisibility(View.VISIBLE);
        else
            marker.setVisibility(View.GONE);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        mListener.onExamClickListener(examList.get(position).getId());
            }
        });
        return rowView;
    }
}
