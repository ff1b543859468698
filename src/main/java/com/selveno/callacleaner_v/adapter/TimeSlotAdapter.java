/*
 * Binds a list of time slots to checkbox rows: each row shows a slot's label, is checked when its
 * id is in the shared selection list, and adds or removes that id when the user taps it. The
 * selection lives in a static list, so it outlives the adapter and is read and cleared elsewhere
 * by id.
 */
package com.selveno.callacleaner_v.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.model.ModelCategory.TimeSlotDatum;

import java.util.ArrayList;

/**
 * Checkbox list of time slots, in the form of CategoryAdapter. Checked ids are kept in the static
 * selectedTimeSlot list.
 */
public class TimeSlotAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance and any other class share one list of ids; it is never
     * cleared here.
     */
    public static ArrayList<String> selectedTimeSlot = new ArrayList<>();

    private Context context;
    private ArrayList<TimeSlotDatum> timeSlotData;

    public TimeSlotAdapter(Context context, ArrayList<TimeSlotDatum> timeSlotData) {
        this.context = context;
        this.timeSlotData = timeSlotData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the category row layout; its checkbox id is what the holder looks up.
        return new viewHolder(LayoutInflater.from(context).inflate(R.layout.row_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final viewHolder viewHolder = (viewHolder) holder;
        // Rows are never recycled, so a holder and its listener are never moved to another slot's
        // position.
        viewHolder.setIsRecyclable(false);
        final String id = timeSlotData.get(position).getId();

        viewHolder.chbSlot.setText(timeSlotData.get(position).getTimeSlot());
        // Set before the listener is attached, and guarded by isPressed as well, so restoring the
        // state cannot change the list.
        viewHolder.chbSlot.setChecked(selectedTimeSlot.contains(id));

        viewHolder.chbSlot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only a real user press changes selectedTimeSlot, as in CategoryAdapter.
                if (compoundButton.isPressed()) {
                    // The contains check keeps an id from being added twice, e.g. after a quick
                    // double toggle.
                    if (checked && !selectedTimeSlot.contains(id)) {
                        selectedTimeSlot.add(id);
                    } else if (!checked) {
                        // Removes by value; an id that was not in the list leaves it unchanged.
                        selectedTimeSlot.remove(id);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is used as is, so later changes to it show after a
        // notify call.
        return timeSlotData.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        CheckBox chbSlot;

        public viewHolder(View itemView) {
            super(itemView);
            // Looks up the checkbox by the category row's id chbCat.
            chbSlot = itemView.findViewById(R.id.chbCat);
        }
    }
}
