/*
 * Lists students with photo, name, class, section, unread message count and the start of the
 * latest follow-up message, reading the count and message from a SchoolDbHelper for each bound
 * row. Class and section labels are built once from resources in the constructor. Each bind
 * attaches a click listener that hands the row's student to the OnStudentClickListener supplied by
 * the host, and reloadData swaps the list for all students read through the same helper.
 */
package com.bralavo.alamjadschoolibb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.helper.NotificationHelper;
import com.bralavo.alamjadschoolibb.model.Student;
import com.bralavo.alamjadschoolibb.views.PmCircularTextView;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StudentAdapter extends RecyclerView.Adapter {

    /**
     * Implemented by the host to react when a student row is tapped.
     */
    public interface OnStudentClickListener {
        public void onStudentClicked(Student student);
    }

    private ArrayList<Student> students;
    private Context context;
    /**
     * Localized labels with ": " appended, placed before the class and section text.
     */
    String sectionLabel, classLabel;
     /**
      * One helper is kept for the adapter's life and queried on every bind.
      */
     private final SchoolDbHelper databaseHelper;
    private final OnStudentClickListener listener;

    private final RequestOptions imageOptions;
    public StudentAdapter(ArrayList<Student> students, Context context,OnStudentClickListener listener) {
        this.students = students;
        this.context = context;
        sectionLabel = this.context.getResources().getString(R.string.label_sectoion) + ": ";
        classLabel =  this.context.getResources().getString(R.string.label_class) + ": ";
        databaseHelper = new SchoolDbHelper(context);
        this.listener = listener;
        imageOptions = new RequestOptions();
        imageOptions.placeholder(R.mipmap.ic_launcher_round);
        imageOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    }

    @Override
    public int getItemCount() {

        return (students == null) ? 0 : students.size();
    }

    public StudentViewHolder createStudentViewHolder (ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStudentViewHolder((StudentViewHolder)holder,position);
    }

    public void bindStudentViewHolder(StudentViewHolder holder, int position) {
        Student student = students.get(position);
        holder.setName(student.getStudentName());
        holder.setClass(classLabel + student.getStudentClsName());

        // Queried on each bind, so the badge follows the database whenever a row is redrawn.
        int unreadMessage = databaseHelper.countUnreadByStudent(student.getStudentId());
        // The badge is shown only for a positive count; when hidden its text is still set, to "0".
        // Both branches set visibility because holders are recycled.
        if(unreadMessage > 0) {
            holder.messageCountView.setVisibility(View.VISIBLE);
            holder.setMessageCount(String.valueOf(unreadMessage));
        } else {
            holder.setMessageCount(String.valueOf(unreadMessage));
            holder.messageCountView.setVisibility(View.GONE);

        }

        // The branch name is wrapped in parentheses after the section label.
        holder.setSection(sectionLabel + "(" + student.getStudentBrName() + ")");
        // The result is used directly, so the helper must return a message with non-null text for
        // each student.
        String shorttext =databaseHelper.getLastFollowMessage(student.getStudentId()).getMsgText();
        // cut the text if it is longer than 21 chars
        shorttext = (shorttext.length() > 21 )? shorttext.substring(0,20) : shorttext ;
        // Example: a 25-character text becomes its first 20 characters plus "...", while a text of
        // 21 characters or fewer is kept whole and still gets "..." appended.
        holder.setShortText(shorttext+ "...");

        // With no photo the person icon is set directly, so a recycled holder does not keep the
        // previous student's picture.
        if(NotificationHelper.isNotEmpty(student.getStudentPhoto())) { // there is a photo
            Glide.with(context).load(student.getStudentPhoto()).apply(imageOptions).into(holder.photoView);
        } else { // there is no photo
            holder.photoView.setImageResource(R.drawable.ic_person_black_24dp );
        }
        // A new listener is bound on every bind, so a recycled holder always reports the student
        // it currently shows.
        holder.bindListener(student, listener);

    }

    /**
     * Reads the students again from the database and redraws the list.
     */
    public void reloadData() {
        // Replaces the list with every student in the database and redraws all rows.
        students = databaseHelper.getAllStudents();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStudentViewHolder(parent, viewType);
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView photoView;
        PmTextView nameView;
        PmTextView classView;
        PmTextView sectionView;

        PmCircularTextView messageCountView;
        PmTextView shortTextView;



        public StudentViewHolder (View itemView) {
            super(itemView);
            photoView = (CircleImageView) itemView.findViewById(R.id.studentItemImage);
            nameView = (PmTextView) itemView.findViewById(R.id.studentItemName);
            classView = (PmTextView) itemView.findViewById(R.id.studentItemClass);
            sectionView = (PmTextView) itemView.findViewById(R.id.studentItemSection);
            messageCountView = (PmCircularTextView) itemView.findViewById(R.id.studentItemMessageCount);
            shortTextView = (PmTextView) itemView.findViewById(R.id.studentItemShortText);
        }

        /**
         * Called from bindStudentViewHolder; the student and listener are captured at bind time.
         */
        public void bindListener(final Student student, final OnStudentClickListener listener) {
            // itemView is the item's root view, taken from the base holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStudentClicked(student);
                }
            });
        }


        public void setName (String name) {
            this.nameView.setText(name);
        }

        public void setClass (String className) {
            this.classView.setText(className);
        }

        public void setSection(String section) {
            this.sectionView.setText(section);
        }

        public void setMessageCount(String count) {
            this.messageCountView.setText(count);
        }

        public void setShortText(String shorttext) {
            this.shortTextView.setText(shorttext);
        }
    }
}
