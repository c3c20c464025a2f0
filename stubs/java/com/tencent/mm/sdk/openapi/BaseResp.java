/* Stand-in for the old WeChat SDK's BaseResp: the common base of WeChat's answers, handed to the
 * app's IWXAPIEventHandler.onResp by IWXAPI.handleIntent. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
   public interface ErrCode {
      /**
       * Only ERR_OK here; the SDK also defines other codes, such as ERR_USER_CANCEL.
       */
      int ERR_OK = 0;
   }

   public int errCode;
}
