package com.elnoren.reader.bookreader;

/**
 * The reader's tool buttons and sliders, as the tool bars report them.
 */
public enum EnumReaderButton {
	BookMark, PageNum, Catalog, PageMode, EpubSetting, EpubCatalog, EpubBookMark,
	LightnessSeekBar, Lightness, ScreenCloseMode, Setting, Orientation, ReadProgresse,
	ReadMode, Note, EpubZoom, NoteColor, NoteLineSize, ReadProgresseSeekBar
}
