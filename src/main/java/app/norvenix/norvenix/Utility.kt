/*
 * Reports whether an Int is odd; negatives work, since -3 % 2 gives -1.
 */
package app.norvenix.norvenix

fun Int.isOdd(): Boolean = (this % 2 != 0)
