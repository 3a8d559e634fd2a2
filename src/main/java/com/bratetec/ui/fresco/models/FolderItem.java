package com.bratetec.ui.fresco.models;

/**
 * A gallery folder. The selector lists all images in one grid, so it holds nothing yet.
 */
public class FolderItem {
}
