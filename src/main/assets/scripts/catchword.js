/* Word catching for the reader pages: a tap on a word hands the word and where it was tapped (as
 * fractions of the page's visible width and height) to the app's bridge, readBrowserApi. Plain
 * JavaScript, since it may run before jQuery is injected. */
(function () {
  if (window.__catchwordInstalled) return;
  window.__catchwordInstalled = true;

  function bridge() {
    return window.readBrowserApi;
  }

  function isWordChar(c) {
    return /[A-Za-z'\-]/.test(c);
  }

  function wordAt(x, y) {
    var range = null;
    if (document.caretRangeFromPoint) {
      range = document.caretRangeFromPoint(x, y);
    } else if (document.caretPositionFromPoint) {
      var pos = document.caretPositionFromPoint(x, y);
      if (pos) {
        range = document.createRange();
        range.setStart(pos.offsetNode, pos.offset);
      }
    }
    if (!range || !range.startContainer || range.startContainer.nodeType !== 3) return "";
    var text = range.startContainer.nodeValue;
    var start = range.startOffset, end = range.startOffset;
    while (start > 0 && isWordChar(text.charAt(start - 1))) start--;
    while (end < text.length && isWordChar(text.charAt(end))) end++;
    return text.substring(start, end).replace(/^['\-]+|['\-]+$/g, "");
  }

  document.addEventListener("click", function (e) {
    var api = bridge();
    if (!api) return;
    var selected = window.getSelection ? String(window.getSelection()) : "";
    if (selected.replace(/\s/g, "").length > 0) {
      api.onSelectText(document.URL, selected);
      return;
    }
    var word = wordAt(e.clientX, e.clientY);
    if (word.length < 1) return;
    var x = e.clientX / Math.max(1, window.innerWidth);
    var y = e.clientY / Math.max(1, window.innerHeight);
    api.onSelectWord(word, String(x), String(y));
  }, false);
})();
