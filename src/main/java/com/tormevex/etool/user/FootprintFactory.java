/*
 * Builds Footprint records for each action type and stamps each with the current time. The four
 * listen and radio builders store the item id in wordId, the title in word, plus content and an
 * image URL. The two word builders store only the word and its explanation, leaving wordId and
 * imageUrl null.
 */
package com.tormevex.etool.user;

public class FootprintFactory {

	/**
	 * The id becomes wordId, which ItemClickListener later passes to the radio lookup.
	 */
	public static Footprint newRadioRecord(Long id, String title, String content, String imageUrl) {
		Footprint record = new Footprint();
		record.setType(Footprint.TYPE_RADIO);
		record.setWordId(id);
		record.setImageUrl(imageUrl);
		record.setTime(System.currentTimeMillis());
		record.setWord(title);
		record.setContent(content);

		return record;
	}

	public static Footprint newListenRecord(Long id, String title, String content, String imageUrl) {
		Footprint record = new Footprint();
		// Ordinary listen records use TYPE_LISTEN.
		record.setType(Footprint.TYPE_LISTEN);
		record.setWordId(id);
		record.setImageUrl(imageUrl);
		record.setTime(System.currentTimeMillis());
		record.setWord(title);
		record.setContent(content);

		return record;
	}

	public static Footprint newFavorRecord(Long id, String title, String content, String imageUrl) {
		Footprint record = new Footprint();
		record.setType(Footprint.TYPE_LISTEN_FAVOR);
		record.setWordId(id);
		record.setImageUrl(imageUrl);
		record.setTime(System.currentTimeMillis());
		record.setWord(title);
		record.setContent(content);

		return record;
	}

	public static Footprint newDownloadRecord(Long id, String title, String content, String imageUrl) {
		Footprint record = new Footprint();
		record.setType(Footprint.TYPE_LISTEN_DOWNLOAD);
		record.setWordId(id);
		record.setImageUrl(imageUrl);
		record.setTime(System.currentTimeMillis());
		record.setWord(title);
		record.setContent(content);

		return record;
	}

	/**
	 * Word records have no id or image, so their rows show buttons and no picture.
	 */
	public static Footprint newCollectedWord(String word, String explanation) {
		Footprint record = new Footprint();
		record.setType(Footprint.TYPE_WORD_COLLECT);
		record.setTime(System.currentTimeMillis());
		record.setWord(word);
		record.setContent(explanation);

		return record;
	}

	public static Footprint newWordQuery(String word, String explanation) {
		Footprint record = new Footprint();
		record.setType(Footprint.TYPE_WORD_QUERY);
		record.setTime(System.currentTimeMillis());
		record.setWord(word);
		record.setContent(explanation);

		return record;
	}

}
