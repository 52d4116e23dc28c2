/*
 * Keeps a database record of open purchases, keyed by receipt ID, through the DAO that the
 * `MyStorageManager.INSTANCE` singleton exposes. Each method fetches that DAO on every call and
 * keeps no state of its own, so instances can be created and dropped freely. Reads return DAO
 * results as-is, except the goods-given check, which turns a missing row into false. The bulk
 * query, delete and goods-given update each write one info log line, with the returned list or DAO
 * count appended to a fixed text.
 */
package com.talrator.mysdk.core.billing;

import android.content.Context;

import com.talrator.mysdk.core.data.storage.MyStorageManager;
import com.talrator.mysdk.core.data.storage.OpenPurchaseEntity;
import com.talrator.mysdk.core.log.Logger;

import java.util.List;

/**
 * OpenPurchaseEntity storage
 */
public class OpenPurchaseStorage {
  /**
   * One logger shared by all instances; only the bulk query, delete and goods-given update methods
   * write to it.
   */
  private static final Logger logger = Logger.getLogger(OpenPurchaseStorage.class);

  /**
   * Constructor
   */
  public OpenPurchaseStorage(Context context) {
  }

  /**
   * Check if OpenPurchase goods given status is true
   * @param  receiptId receipt ID of the open purchase
   * @return           true, if the open purchase exists and its goods were given, false otherwise
   */
  public boolean checkOpenPurchaseGoodsGivenStatus(final String receiptId) {
    // The entity may be null when no row matches, and the next line relies on that.
    OpenPurchaseEntity entity = MyStorageManager.INSTANCE
      .getDatabaseStorageManager()
      .openPurchaseDao()
      .select(receiptId);
    // The null check comes first, so an unknown receipt gives false instead of a
    // NullPointerException; an existing row with goodsGiven false also gives false, and only an
    // existing row with goodsGiven true gives true.
    boolean mygameGivenStatus = entity != null && entity.getGoodsGiven();

    return mygameGivenStatus;
  }

  /**
   * Retrive the OpenPurchaseEntity
   * @param  receiptId OpenPurchaseEntity receipt ID to ask
   * @return           OpenPurchaseEntity asked for
   */
  public OpenPurchaseEntity getOpenPurchase(final String receiptId) {
    // The DAO result is passed through unchanged, so callers should expect null for an unknown
    // receipt, as checkOpenPurchaseGoodsGivenStatus does.
    return MyStorageManager.INSTANCE
      .getDatabaseStorageManager()
      .openPurchaseDao()
      .select(receiptId);
  }

  /**
   * Get the OpenPurchaseEntity list whose goods were not given yet for the given biller
   * @param  billerName name of the biller
   * @return            open purchases of the biller whose goods were not given
   */
  public List<OpenPurchaseEntity> getOpenPurchasesForBiller(final String billerName) {
    // The DAO filters by biller name and by goods not yet given; this list is both logged and
    // returned.
    List<OpenPurchaseEntity> list = MyStorageManager.INSTANCE
      .getDatabaseStorageManager()
      .openPurchaseDao()
      .selectNotGiven(billerName);

    // The 26 message characters are built by a chain of XORs: slot 15 is seeded from two
    // constants, and every later assignment reads a slot already written. Moving a line above the
    // one that fills its source slot would read a zero char and change the text.
    char[] messageChars = new char[26];
    messageChars[15] = (char) (0xffff8d6f ^ 0xffff8d1f);
    messageChars[16] = (char) (messageChars[15] ^ 5);
    messageChars[6] = (char) (messageChars[15] ^ 4);
    messageChars[11] = (char) (messageChars[6] ^ 4);
    messageChars[21] = (char) (messageChars[15] ^ 3);
    messageChars[12] = (char) (messageChars[16] ^ 0x10);
    messageChars[0] = (char) (messageChars[6] ^ 0x26);
    messageChars[13] = (char) (messageChars[15] ^ 0x1e);
    messageChars[10] = (char) (messageChars[16] ^ 0x1a);
    messageChars[20] = (char) (messageChars[21] ^ 0x12);
    messageChars[25] = (char) (messageChars[16] ^ 0x55);
    messageChars[17] = (char) (messageChars[20] ^ 0x13);
    messageChars[5] = (char) (messageChars[16] ^ 6);
    messageChars[9] = (char) (messageChars[13] ^ 0x4e);
    messageChars[19] = (char) (messageChars[10] ^ 7);
    messageChars[4] = (char) (messageChars[15] ^ 0x15);
    messageChars[23] = (char) (messageChars[9] ^ 0x53);
    messageChars[3] = (char) (messageChars[5] ^ 6);
    messageChars[14] = (char) (messageChars[4] ^ 0x45);
    messageChars[24] = (char) (messageChars[9] ^ 0x1a);
    messageChars[2] = (char) (messageChars[5] ^ 2);
    messageChars[1] = (char) (messageChars[24] ^ 0x5f);
    messageChars[22] = (char) (messageChars[6] ^ 0x11);
    messageChars[8] = (char) (messageChars[10] ^ 0xb);
    messageChars[7] = (char) (messageChars[9] ^ 0x45);
    messageChars[18] = (char) (messageChars[16] ^ 0x16);
    // append(Object) uses String.valueOf, so the list's own toString follows the fixed text, and a
    // null list is written as "null".
    String message = new StringBuilder(new String(messageChars).intern()).append(list).toString();

    // The 13-character log tag is built the same way, seeded at slot 7, so the order of these
    // assignments matters too.
    char[] tagChars = new char[13];
    tagChars[7] = (char) (0x69e2 ^ 0x698b);
    tagChars[8] = (char) (tagChars[7] ^ 5);
    tagChars[11] = (char) (tagChars[8] ^ 2);
    tagChars[2] = (char) (tagChars[11] ^ 0x3d);
    tagChars[12] = (char) (tagChars[7] ^ 0xe);
    tagChars[10] = (char) (tagChars[8] ^ 5);
    tagChars[9] = (char) (tagChars[2] ^ 0x3f);
    tagChars[3] = (char) (tagChars[10] ^ 0x2d);
    tagChars[0] = (char) (tagChars[11] ^ 0x23);
    tagChars[5] = (char) (tagChars[9] ^ 0x33);
    tagChars[1] = (char) (tagChars[5] ^ 0x26);
    tagChars[4] = (char) (tagChars[9] ^ 0x27);
    tagChars[6] = (char) (tagChars[12] ^ 0x25);
    // Logging happens after the query, and the list reference is returned unchanged.
    logger.i(new String(tagChars).intern(), message);

    return list;
  }

  /**
   * Remove OpenPurchase by receipt ID
   * @param receiptId The OpenPurchaseEntity receipt ID as string
   */
  public void removeOpenPurchase(final String receiptId) {
    // The count the DAO returns is only logged and never checked, so deleting an unknown receipt
    // raises no error here.
    int deletedCount = MyStorageManager.INSTANCE
      .getDatabaseStorageManager()
      .openPurchaseDao()
      .delete(receiptId);

    // The 29 message characters are seeded at slot 6 and chained as above; slot 8 is XORed with 0,
    // so it always equals slot 22.
    char[] messageChars = new char[29];
    messageChars[6] = (char) (0x538e ^ 0x53c1);
    messageChars[16] = (char) (messageChars[6] ^ 0x3c);
    messageChars[25] = (char) (messageChars[16] ^ 5);
    messageChars[19] = (char) (messageChars[6] ^ 0x66);
    messageChars[22] = (char) (messageChars[19] ^ 0x4c);
    messageChars[14] = (char) (messageChars[16] ^ 0x1b);
    messageChars[23] = (char) (messageChars[14] ^ 5);
    messageChars[26] = (char) (messageChars[23] ^ 8);
    messageChars[7] = (char) (messageChars[22] ^ 0x15);
    messageChars[4] = (char) (messageChars[6] ^ 0x39);
    messageChars[12] = (char) (messageChars[23] ^ 0x1f);
    messageChars[15] = (char) (messageChars[6] ^ 0x2e);
    messageChars[10] = (char) (messageChars[25] ^ 0x26);
    messageChars[8] = (char) (messageChars[22] ^ 0);
    messageChars[21] = (char) (messageChars[14] ^ 0x1a);
    messageChars[3] = (char) (messageChars[19] ^ 0x46);
    messageChars[9] = (char) (messageChars[3] ^ 1);
    messageChars[0] = (char) (messageChars[25] ^ 4);
    messageChars[11] = (char) (messageChars[26] ^ 0x10);
    messageChars[5] = (char) (messageChars[7] ^ 0x15);
    messageChars[18] = (char) (messageChars[19] ^ 1);
    messageChars[1] = (char) (messageChars[15] ^ 4);
    messageChars[13] = (char) (messageChars[3] ^ 0xc);
    messageChars[17] = (char) (messageChars[25] ^ 0x13);
    messageChars[20] = (char) (messageChars[5] ^ 0x45);
    messageChars[24] = (char) (messageChars[7] ^ 0x1f);
    messageChars[27] = (char) (messageChars[4] ^ 0x12);
    messageChars[2] = (char) (messageChars[4] ^ 0x1b);
    messageChars[28] = (char) (messageChars[23] ^ 0x50);
    // The deleted count is appended as a decimal number after the fixed text.
    String message = new StringBuilder(new String(messageChars).intern()).append(deletedCount).toString();

    // The tag is seeded at slot 10; slots 8 and 9 both take slot 10 XOR 5, so they hold the same
    // character.
    char[] tagChars = new char[13];
    tagChars[10] = (char) (0x58a7 ^ 0x58ce);
    tagChars[9] = (char) (tagChars[10] ^ 5);
    tagChars[1] = (char) (tagChars[10] ^ 0x10);
    tagChars[8] = (char) (tagChars[10] ^ 5);
    tagChars[6] = (char) (tagChars[10] ^ 0x2b);
    tagChars[2] = (char) (tagChars[10] ^ 0x3a);
    tagChars[4] = (char) (tagChars[2] ^ 0x18);
    tagChars[12] = (char) (tagChars[1] ^ 0x1e);
    tagChars[5] = (char) (tagChars[2] ^ 0xc);
    tagChars[11] = (char) (tagChars[1] ^ 0x17);
    tagChars[0] = (char) (tagChars[9] ^ 0x21);
    tagChars[7] = (char) (tagChars[12] ^ 0xe);
    tagChars[3] = (char) (tagChars[0] ^ 9);
    logger.i(new String(tagChars).intern(), message);
  }

  /**
   * Insert OpenPurchase
   * @param openPurchase The OpenPurchaseEntity to insert
   */
  public void saveOpenPurchase(final OpenPurchaseEntity openPurchase) {
    // Any conflict with an existing receipt ID is handled by the DAO's insert, not here.
    MyStorageManager.INSTANCE
      .getDatabaseStorageManager()
      .openPurchaseDao()
      .insert(openPurchase);
  }

  /**
   * Set OpenPurchase Goods Given
   * @param receiptId OpenPurchaseEntity's receipt ID to set GoodsGiven as true
   */
  public void setOpenPurchaseGoodsGiven(final String receiptId) {
    // The DAO's int result is kept only for the log line below and does not change control flow.
    int updateStatus = MyStorageManager.INSTANCE
      .getDatabaseStorageManager()
      .openPurchaseDao()
      .setGoodsGiven(receiptId);

    // The 37-character prefix is seeded at slot 32, and every other slot derives from one set
    // earlier, so the assignment order must stay. Slot 28 is XORed with 0 and equals slot 5.
    char[] prefixChars = new char[37];
    prefixChars[32] = (char) (0x25a8 ^ 0x25d8);
    prefixChars[5] = (char) (prefixChars[32] ^ 0x15);
    prefixChars[28] = (char) (prefixChars[5] ^ 0);
    prefixChars[7] = (char) (prefixChars[5] ^ 0x35);
    prefixChars[30] = (char) (prefixChars[7] ^ 0x35);
    prefixChars[26] = (char) (prefixChars[28] ^ 0x45);
    prefixChars[12] = (char) (prefixChars[32] ^ 0x11);
    prefixChars[2] = (char) (prefixChars[28] ^ 0x11);
    prefixChars[8] = (char) (prefixChars[5] ^ 0x10);
    prefixChars[31] = (char) (prefixChars[8] ^ 0x1c);
    prefixChars[18] = (char) (prefixChars[32] ^ 0x14);
    prefixChars[35] = (char) (prefixChars[26] ^ 0x44);
    prefixChars[14] = (char) (prefixChars[18] ^ 1);
    prefixChars[24] = (char) (prefixChars[30] ^ 0xb);
    prefixChars[19] = (char) (prefixChars[28] ^ 0x16);
    prefixChars[23] = (char) (prefixChars[35] ^ 1);
    prefixChars[21] = (char) (prefixChars[14] ^ 0xc);
    prefixChars[11] = (char) (prefixChars[18] ^ 0xc);
    prefixChars[17] = (char) (prefixChars[28] ^ 0xa);
    prefixChars[10] = (char) (prefixChars[21] ^ 0xa);
    prefixChars[27] = (char) (prefixChars[17] ^ 0x1d);
    prefixChars[1] = (char) (prefixChars[26] ^ 0x45);
    prefixChars[29] = (char) (prefixChars[30] ^ 6);
    prefixChars[6] = (char) (prefixChars[8] ^ 0x1b);
    prefixChars[16] = (char) (prefixChars[24] ^ 1);
    prefixChars[3] = (char) (prefixChars[1] ^ 0x2a);
    prefixChars[4] = (char) (prefixChars[5] ^ 0x15);
    prefixChars[33] = (char) (prefixChars[28] ^ 0x11);
    prefixChars[15] = (char) (prefixChars[24] ^ 0x29);
    prefixChars[36] = (char) (prefixChars[32] ^ 0x4d);
    prefixChars[22] = (char) (prefixChars[12] ^ 0x17);
    prefixChars[34] = (char) (prefixChars[28] ^ 0x2c);
    prefixChars[9] = (char) (prefixChars[36] ^ 0x4f);
    prefixChars[13] = (char) (prefixChars[15] ^ 0x34);
    prefixChars[25] = (char) (prefixChars[6] ^ 0x42);
    prefixChars[0] = (char) (prefixChars[23] ^ 0x16);
    prefixChars[20] = (char) (prefixChars[11] ^ 0x2f);
    // The message takes the form of the fixed prefix, then the receipt ID, then the infix, then
    // the update result; a null receipt ID appends "null".
    StringBuilder builder = new StringBuilder(new String(prefixChars).intern()).append(receiptId);

    // The 7-character infix is seeded at slot 5 and placed between the receipt ID and the update
    // result.
    char[] infixChars = new char[7];
    infixChars[5] = (char) (0xffffe517 ^ 0xffffe563);
    infixChars[2] = (char) (infixChars[5] ^ 0x1b);
    infixChars[6] = (char) (infixChars[5] ^ 0x49);
    infixChars[3] = (char) (infixChars[5] ^ 1);
    infixChars[4] = (char) (infixChars[2] ^ 1);
    infixChars[1] = (char) (infixChars[5] ^ 0x17);
    infixChars[0] = (char) (infixChars[2] ^ 0x4f);
    String message = builder.append(new String(infixChars).intern()).append(updateStatus).toString();

    // The tag is seeded at slot 8; slot 9 is slot 8 XOR 0, so the two are equal.
    char[] tagChars = new char[13];
    tagChars[8] = (char) (0x4eb1 ^ 0x4edd);
    tagChars[6] = (char) (tagChars[8] ^ 0x2e);
    tagChars[4] = (char) (tagChars[6] ^ 9);
    tagChars[9] = (char) (tagChars[8] ^ 0);
    tagChars[12] = (char) (tagChars[6] ^ 0x25);
    tagChars[11] = (char) (tagChars[4] ^ 0x25);
    tagChars[7] = (char) (tagChars[11] ^ 7);
    tagChars[2] = (char) (tagChars[9] ^ 0x3f);
    tagChars[1] = (char) (tagChars[12] ^ 0x1e);
    tagChars[0] = (char) (tagChars[1] ^ 0x34);
    tagChars[5] = (char) (tagChars[12] ^ 0x38);
    tagChars[3] = (char) (tagChars[11] ^ 0x2a);
    tagChars[10] = (char) (tagChars[11] ^ 7);
    logger.i(new String(tagChars).intern(), message);
  }

  /**
   * Update OpenPurchase
   * @param openPurchase OpenPurchaseEntity
   */
  public void updateOpenPurchase(final OpenPurchaseEntity openPurchase) {
    // This passes the whole entity to the DAO; which row changes is decided by the DAO's update.
    MyStorageManager.INSTANCE
      .getDatabaseStorageManager()
      .openPurchaseDao()
      .update(openPurchase);
  }
}
