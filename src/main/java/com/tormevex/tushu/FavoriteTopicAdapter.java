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

/**
 * Favourite-topic list; in edit mode each row shows a heart for whether the topic is saved.
 */
public class FavoriteTopicAdapter extends ArrayAdapter {
   class ViewHolder {
      TextView titleView;
      ImageView saveIconView;
   }

   private boolean editMode = false;
   List<TaggedFlag> items;

   public FavoriteTopicAdapter(Context context, List<TaggedFlag> list) {
      super(context, 0);
      this.items = list;
   }

   public View createItemView(int var1, ViewGroup var2) {
      return LayoutInflater.from(this.getContext()).inflate(R.layout.levelsetting_favaritetopic_row, var2, false);
   }

   /**
    * Redraws every row so the heart icons appear.
    */
   public void enterEditMode() {
      this.editMode = true;
      this.notifyDataSetChanged();
   }

   /**
    * Redraws every row so the heart icons are hidden.
    */
   public void exitEditMode() {
      this.editMode = false;
      this.notifyDataSetChanged();
   }

   public int getCount() {
      return this.items.size();
   }

   /**
    * Out-of-range positions give null instead of an exception.
    */
   public TaggedFlag getItemAt(int position) {
      TaggedFlag var2;
      if(position >= 0 && position < this.getCount()) {
         var2 = (TaggedFlag)this.items.get(position);
      } else {
         var2 = null;
      }

      return var2;
   }

   public Object getItem(int position) {
      return this.getItemAt(position);
   }

   /**
    * Rows are reused through the ViewHolder kept in the tag; visibility and icon are set on every
    * call so reused rows stay correct.
    */
   public View getView(int var1, View var2, ViewGroup var3) {
      if(var2 == null) {
         var2 = this.createItemView(var1, var3);
         ViewHolder var4 = new ViewHolder();
         if (var2 != null) {
            var4.titleView = (TextView)var2.findViewById(R.id.title);
            var4.saveIconView = (ImageView)var2.findViewById(R.id.saveIcon);
            var2.setTag(var4);
         }
      }

      TaggedFlag var5 = this.getItemAt(var1);
      if(var2 != null) {
         ViewHolder var6 = (ViewHolder)var2.getTag();
         if(var6.titleView != null) {
            var6.titleView.setText(var5.getText());
         }

         if(this.editMode) {
            var6.saveIconView.setVisibility(View.VISIBLE);
            // A full heart marks a saved topic, an empty heart an unsaved one.
            if(var5.isFlag()) {
               var6.saveIconView.setBackgroundResource(R.drawable.save_heart_down);
            } else {
               var6.saveIconView.setBackgroundResource(R.drawable.save_heart_up);
            }
         } else {
            var6.saveIconView.setVisibility(View.GONE);
         }
      }

      return var2;
   }
}
