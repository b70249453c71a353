/*
 * Wraps the indexer's refresh as a Runnable so the refresh can be posted to run later.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

class FastIndexerTask implements Runnable
{
  final AlphabetFastIndexer indexer;

  FastIndexerTask(AlphabetFastIndexer indexer)
  {
    this.indexer = indexer;
  }

  public void run()
  {
    this.indexer.refresh();
  }
}
