/* Word catching for the book reader's pages, run after jQuery. A tap on a word marks it and hands
 * the word, its sentence and where it was tapped (as fractions of the page's visible width and
 * height) to the app's bridge, readBrowserApi; a tap beside the words tells the app of a plain
 * tap. window.catchWord.hideResult() takes the mark off again. */
(function ($) {
  if (!$ || window.catchWord) return;

  var api = window.readBrowserApi;
  var marked = null;

  function isWordChar(c) {
    return /[A-Za-z'\-]/.test(c);
  }

  function caretAt(x, y) {
    if (document.caretRangeFromPoint) {
      return document.caretRangeFromPoint(x, y);
    }
    if (document.caretPositionFromPoint) {
      var pos = document.caretPositionFromPoint(x, y);
      if (!pos) return null;
      var range = document.createRange();
      range.setStart(pos.offsetNode, pos.offset);
      return range;
    }
    return null;
  }

  /* The word under the point and the sentence around it, or null beside the words. */
  function wordAt(x, y) {
    var range = caretAt(x, y);
    if (!range || !range.startContainer || range.startContainer.nodeType !== 3) return null;
    var node = range.startContainer, text = node.nodeValue;
    var start = range.startOffset, end = range.startOffset;
    while (start > 0 && isWordChar(text.charAt(start - 1))) start--;
    while (end < text.length && isWordChar(text.charAt(end))) end++;
    while (start < end && /['\-]/.test(text.charAt(start))) start++;
    while (end > start && /['\-]/.test(text.charAt(end - 1))) end--;
    if (start >= end) return null;

    var para = $(node.parentNode).text();
    var at = para.indexOf(text) + start;
    var from = at, to = at;
    while (from > 0 && !/[.!?]/.test(para.charAt(from - 1))) from--;
    while (to < para.length && !/[.!?]/.test(para.charAt(to))) to++;
    return {
      node: node, start: start, end: end,
      word: text.substring(start, end),
      sentence: $.trim(para.substring(from, Math.min(para.length, to + 1)))
    };
  }

  function mark(hit) {
    var range = document.createRange();
    range.setStart(hit.node, hit.start);
    range.setEnd(hit.node, hit.end);
    marked = document.createElement("span");
    marked.style.backgroundColor = "#b8ebdc";
    range.surroundContents(marked);
  }

  function hideResult() {
    if (marked && marked.parentNode) {
      var parent = marked.parentNode;
      while (marked.firstChild) parent.insertBefore(marked.firstChild, marked);
      parent.removeChild(marked);
      parent.normalize();
    }
    marked = null;
  }

  window.catchWord = { hideResult: hideResult };

  $("a.source").bind("click", function (e) {
    e.preventDefault();
    e.stopPropagation();
    api.openSourceUrl();
  });

  $("[data-label-type]").bind("click", function (e) {
    e.preventDefault();
    e.stopPropagation();
    api.openLabels($(this).text(), $(this).attr("data-label-type"));
  });

  $(document).bind("click", function (e) {
    if (marked) {
      hideResult();
      api.hideTranslate();
      return;
    }
    if (!api.isCanCatchWord()) return;
    var hit = wordAt(e.clientX, e.clientY);
    if (!hit) {
      api.bodyClick();
      return;
    }
    mark(hit);
    var x = e.clientX / Math.max(1, window.innerWidth);
    var y = e.clientY / Math.max(1, window.innerHeight);
    api.showTranslate(hit.word, hit.sentence, String(x), String(y));
  });
})(window.jQuery);
