/*
 * Single-method callback, onCompleteClick, for reacting to a completion click.
 */
package app.loadmore;

public interface LoadMoreCompleteListener {
  void onCompleteClick();
}
