/* Page set-up for the reader pages, run right after jQuery: pictures fit the screen width, links
 * do not leave the page, then the app is told the page is ready. */
(function ($) {
  if (!$) return;
  $("img").css({"max-width": "100%", "height": "auto"});
  $("a").click(function (e) {
    e.preventDefault();
  });
  if (window.readBrowserApi) {
    window.readBrowserApi.onPageReady();
  }
})(window.jQuery);
