/*
 * Stand-in for the PDF viewer's scroll handle type (see PDFView in the folder above).
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
