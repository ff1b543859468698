/*
 * Shows categories as a list of checkboxes and records the ids the user ticks in the static
 * selectedCategory list. Because that list is static, it is shared by every instance and outlives
 * any one adapter, and every instance reads it when binding rows.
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
import com.selveno.callacleaner_v.model.ModelCategory.CategoryDatum;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Holds category ids with no duplicates, because an id is added only if it is absent.
     */
    public static ArrayList<String> selectedCategory = new ArrayList<>();

    private Context context;
    private ArrayList<CategoryDatum> categoryData;

    public CategoryAdapter(Context context, ArrayList<CategoryDatum> categoryData) {
        this.context = context;
        this.categoryData = categoryData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(context).inflate(R.layout.row_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final viewHolder viewHolder = (viewHolder) holder;
        // Rows are not recycled, so each holder keeps the listener bound to its own position.
        viewHolder.setIsRecyclable(false);

        viewHolder.chbCat.setText(categoryData.get(position).getCategory());
        // The checked state comes from the shared selection, not from the row's previous state.
        if (selectedCategory.contains(categoryData.get(position).getId())) {
            viewHolder.chbCat.setChecked(true);
        } else {
            viewHolder.chbCat.setChecked(false);
        }

        viewHolder.chbCat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // isPressed is true only for a user touch, so setChecked calls made in code do not
                // change the selection.
                if (compoundButton.isPressed()) {
                    if (viewHolder.chbCat.isChecked()) {
                        if (!selectedCategory.contains(categoryData.get(position).getId())) {
                            selectedCategory.add(categoryData.get(position).getId());
                        }
                    } else {
                        if (selectedCategory.contains(categoryData.get(position).getId())) {
                            // remove(Object) drops the matching id by equals, not by index.
                            selectedCategory.remove(categoryData.get(position).getId());
                        }
                    }
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return categoryData.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        CheckBox chbCat;

        public viewHolder(View itemView) {
            super(itemView);
            chbCat = itemView.findViewById(R.id.chbCat);
        }
    }
}
