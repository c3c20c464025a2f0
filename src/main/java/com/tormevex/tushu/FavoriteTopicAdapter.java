/*
 * List adapter that renders TaggedFlag topics as rows with a title and a heart icon. The row count
 * and the items come from its own items list, not from ArrayAdapter's internal store. getView
 * recycles rows through a ViewHolder kept in each view's tag. enterEditMode and exitEditMode flip
 * a flag and redraw the visible rows, which shows or hides the icon.
 */
package com.tormevex.tushu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.tushu.bookcache.TaggedFlag;

import java.util.List;

public class FavoriteTopicAdapter extends ArrayAdapter {
   class ViewHolder {
      TextView titleView;
      ImageView saveIconView;
   }

   /**
    * When true, each row shows the heart icon; when false, the icon is GONE so it takes no space.
    */
   private boolean editMode = false;
   List<TaggedFlag> items;

   public FavoriteTopicAdapter(Context context, List<TaggedFlag> list) {
      // Resource id 0 is never used because createItemView inflates the row layout itself.
      super(context, 0);
      this.items = list;
   }

   public View createItemView(int position, ViewGroup parent) {
      return LayoutInflater.from(this.getContext()).inflate(R.layout.levelsetting_favaritetopic_row, parent, false);
   }

   public void enterEditMode() {
      this.editMode = true;
      this.notifyDataSetChanged();
   }

   public void exitEditMode() {
      this.editMode = false;
      this.notifyDataSetChanged();
   }

   public int getCount() {
      return this.items.size();
   }

   /**
    * Returns null for positions outside 0..count-1, such as -1 or count.
    */
   public TaggedFlag getItemAt(int position) {
      TaggedFlag item;
      if(position >= 0 && position < this.getCount()) {
         item = this.items.get(position);
      } else {
         item = null;
      }

      return item;
   }

   public Object getItem(int position) {
      return this.getItemAt(position);
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = this.createItemView(position, parent);
         ViewHolder holder = new ViewHolder();
         if (convertView != null) {
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.saveIconView = (ImageView)convertView.findViewById(R.id.saveIcon);
            // The holder is cached only when a row is inflated; a recycled row reuses the holder
            // already in its tag.
            convertView.setTag(holder);
         }
      }

      TaggedFlag item = this.getItemAt(position);
      if(convertView != null) {
         ViewHolder holder = (ViewHolder)convertView.getTag();
         if(holder.titleView != null) {
            holder.titleView.setText(item.getText());
         }

         if(this.editMode) {
            holder.saveIconView.setVisibility(View.VISIBLE);
            // A flagged topic shows the pressed heart, an unflagged one the plain heart.
            if(item.isFlag()) {
               holder.saveIconView.setBackgroundResource(R.drawable.save_heart_down);
            } else {
               holder.saveIconView.setBackgroundResource(R.drawable.save_heart_up);
            }
         } else {
            holder.saveIconView.setVisibility(View.GONE);
         }
      }

      return convertView;
   }
}
