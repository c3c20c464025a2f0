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
 * Lists tagged entries; a flagged entry is drawn as the highlighted one.
 */
public class NavigationAdapter<T> extends ArrayAdapter {
   class ViewHolder {
      TextView arrowView;
      TextView badgeView;
      TextView countView;
      TextView extraView;
      TextView iconView = null;
      ImageView imageView;
      TextView pointView;
      TextView subtitleView;
      TextView titleView;
   }

   private List<TaggedFlag> items;

   public NavigationAdapter(Context var1, List<TaggedFlag> var2) {
      super(var1, 0);
      this.items = var2;
   }

   /**
    * Inflates without attaching, so the list can attach the row itself.
    */
   public View createItemView(int var1, ViewGroup var2) {
      return LayoutInflater.from(this.getContext()).inflate(R.layout.navigation_item, var2, false);
   }

   public int getCount() {
      return this.items.size();
   }

   /**
    * Out-of-range positions give null instead of an exception.
    */
   public TaggedFlag getItemAt(int var1) {
      TaggedFlag var2;
      if (var1 >= 0 && var1 < this.getCount()) {
         var2 = (TaggedFlag)this.items.get(var1);
      } else {
         var2 = null;
      }

      return var2;
   }

   public Object getItem(int var1) {
      return this.getItemAt(var1);
   }

   /**
    * Reuses recycled rows through the ViewHolder kept in the view's tag, so findViewById runs only
    * once per row.
    */
   public View getView(int var1, View var2, ViewGroup var3) {
      if(var2 == null) {
         var2 = this.createItemView(var1, var3);
         ViewHolder var4 = new ViewHolder();
         var4.titleView = (TextView)var2.findViewById(R.id.title);
         var4.pointView = (TextView)var2.findViewById(R.id.point);
         var2.setTag(var4);
      }

      TaggedFlag var5 = this.getItemAt(var1);
      if(var2 != null) {
         ViewHolder var6 = (ViewHolder)var2.getTag();
         if(var6.titleView != null) {
            // Upper-cases the first character only; empty text throws
            // StringIndexOutOfBoundsException.
            String str = String.valueOf(Character.toUpperCase(var5.getText().charAt(0)));
            // Example: "novel" becomes "Novel".
            String var7 = var5.getText().substring(1);
            String var8 = str + var7;
            var6.titleView.setText(var8);
         }

         // Background, dot and text colour are set in both branches, so a reused row never keeps
         // the previous item's style.
         if(var5.isFlag()) {
            var2.setBackgroundResource(R.color.bg_item_press);
            var6.pointView.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            var6.titleView.setTextColor(-15417971);
         } else {
            var2.setBackgroundResource(R.color.white);
            var6.pointView.setBackgroundResource(R.drawable.btn_round_bg_gray);
            var6.titleView.setTextColor(-8355712);
         }
      }

      return var2;
   }
}
