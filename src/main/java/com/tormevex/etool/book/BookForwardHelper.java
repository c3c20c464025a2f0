/*
 * Static helpers that start the book screens from an Activity and apply the app's open and close
 * transition animations. Calls that navigate pass their data as intent extras: a Book under
 * "book", or category strings under "type" and "showType".
 */
package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;

public class BookForwardHelper {

	public static void finish(Activity baseActivity){
		// Applies only the exit animation and does not finish the activity, so the caller has to
		// call finish() as well.
		baseActivity.overridePendingTransition(0, AppResources.AnimRes.finish_exit);
	}

	public static void toQueryBookActivity(Activity baseActivity){
		Intent intent = new Intent(baseActivity,QueryBookActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Started for result with request code 0 and FLAG_ACTIVITY_NEW_TASK. Any result comes back
		// to the calling activity's onActivityResult.
		baseActivity.startActivityForResult(intent, 0);
		baseActivity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
	}
	
	public static void toQueryCategoryBookActivity(Activity baseActivity,String type,String showType){
		Intent intent = new Intent(baseActivity,QueryCategoryBookActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		intent.putExtra("showType",showType);
		baseActivity.startActivityForResult(intent, 0);
		baseActivity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
	}
	
	public static void toMyBookActivity(Activity baseActivity){
		Intent intent = new Intent(baseActivity,MyBookActivity.class);
		baseActivity.startActivity(intent);
		baseActivity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
	}

	public static void toBookDetailActivity(Activity baseActivity, Book book){
		Intent intent = new Intent(baseActivity,BookDetailActivity.class);
		// The Book travels as a Serializable extra, which BookDetailActivity reads back with
		// getSerializableExtra.
		intent.putExtra("book", book);
		baseActivity.startActivity(intent);
		baseActivity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
	}

	public static void toExternBrowser(Activity context, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		// Hands the URL to whatever app handles ACTION_VIEW. If no app matches, startActivity
		// throws ActivityNotFoundException.
		context.startActivity(intent);
	}
	
}
