/*
 * Extends InitializedPayInfo with two JSON objects, a vendor payload and a result. They are set
 * only through the nested Builder, which copies an existing InitializedPayInfo and adds an order
 * ID. toString chains both objects with the parent's text.
 */
package com.talrator.mysdk.core.billing;

import org.json.JSONObject;

public class PreparedPayInfo extends InitializedPayInfo {

  /**
   * Both fields are final and come only from the Builder, so they cannot change after
   * construction.
   */
  private final JSONObject vendorPayload;
  private final JSONObject result;

  public PreparedPayInfo(Builder builder) {
    // super(builder) must run first, so that the inherited fields come from the same builder
    // before the two JSON fields are copied.
    super(builder);
    this.vendorPayload = builder.vendorPayload;
    this.result = builder.result;
  }

  public JSONObject getResult() {
    return result;
  }

  @Override
  public JSONObject getVendorPayload() {
    return vendorPayload;
  }

  @Override
  public String toString() {
    // The output is a 23-character prefix, result, a 16-character label, vendorPayload, a
    // 2-character separator, super.toString(), and a 1-character suffix. Each piece is built by
    // chained XORs from one seed slot, with later slots reading earlier ones.
    char[] prefixChars = new char[23];
    prefixChars[15] = (char) (0xffffd4c3 ^ 0xffffd4b8);
    prefixChars[9] = (char) (prefixChars[15] ^ 0x1a);
    prefixChars[18] = (char) (prefixChars[15] ^ 8);
    prefixChars[3] = (char) (prefixChars[15] ^ 0xb);
    prefixChars[2] = (char) (prefixChars[3] ^ 0x15);
    prefixChars[14] = (char) (prefixChars[2] ^ 0xa);
    prefixChars[19] = (char) (prefixChars[3] ^ 5);
    prefixChars[7] = (char) (prefixChars[2] ^ 1);
    prefixChars[17] = (char) (prefixChars[7] ^ 1);
    prefixChars[11] = (char) (prefixChars[2] ^ 0x2c);
    prefixChars[20] = (char) (prefixChars[11] ^ 0x25);
    prefixChars[6] = (char) (prefixChars[20] ^ 9);
    prefixChars[5] = (char) (prefixChars[2] ^ 0x17);
    prefixChars[12] = (char) (prefixChars[17] ^ 0xb);
    prefixChars[1] = (char) (prefixChars[6] ^ 0x17);
    prefixChars[21] = (char) (prefixChars[5] ^ 6);
    prefixChars[10] = (char) (prefixChars[14] ^ 0x16);
    prefixChars[13] = (char) (prefixChars[6] ^ 3);
    prefixChars[0] = (char) (prefixChars[14] ^ 0x3f);
    prefixChars[16] = (char) (prefixChars[3] ^ 2);
    prefixChars[8] = (char) (prefixChars[14] ^ 0x3f);
    prefixChars[4] = (char) (prefixChars[21] ^ 0x15);
    prefixChars[22] = (char) (prefixChars[19] ^ 0x48);
    // append(Object) writes a null result as "null", so toString does not fail when the builder
    // was given null.
    StringBuilder builder = new StringBuilder(new String(prefixChars).intern()).append(result);

    char[] payloadChars = new char[16];
    payloadChars[9] = (char) (0xffffd148 ^ 0xffffd129);
    payloadChars[14] = (char) (payloadChars[9] ^ 5);
    payloadChars[2] = (char) (payloadChars[9] ^ 0x17);
    payloadChars[11] = (char) (payloadChars[9] ^ 0xd);
    payloadChars[3] = (char) (payloadChars[11] ^ 9);
    payloadChars[10] = (char) (payloadChars[2] ^ 0xf);
    payloadChars[12] = (char) (payloadChars[14] ^ 0xb);
    payloadChars[15] = (char) (payloadChars[11] ^ 0x51);
    payloadChars[8] = (char) (payloadChars[15] ^ 0x6d);
    payloadChars[6] = (char) (payloadChars[3] ^ 0xa);
    payloadChars[7] = (char) (payloadChars[9] ^ 0x13);
    payloadChars[4] = (char) (payloadChars[10] ^ 0x17);
    payloadChars[1] = (char) (payloadChars[4] ^ 0x4e);
    payloadChars[0] = (char) (payloadChars[7] ^ 0x5e);
    payloadChars[13] = (char) (payloadChars[11] ^ 0xd);
    payloadChars[5] = (char) (payloadChars[1] ^ 0x44);
    builder.append(new String(payloadChars).intern()).append(vendorPayload);

    char[] separatorChars = new char[2];
    separatorChars[0] = (char) (0x954 ^ 0x978);
    separatorChars[1] = (char) (separatorChars[0] ^ 0xc);
    // The parent's toString is nested inside this one's output, after the separator.
    builder.append(new String(separatorChars).intern()).append(super.toString());

    char[] suffixChars = {(char) (0xffff8c40 ^ 0xffff8c3d)};
    return builder.append(new String(suffixChars).intern()).toString();
  }

  public static class Builder extends InitializedPayInfo.Builder {
    private final JSONObject vendorPayload;
    private final JSONObject result;

    /**
     * super(payInfo) copies the existing pay info first, and withOrderID then sets the order ID on
     * this builder before the JSON objects are stored.
     */
    public Builder(InitializedPayInfo payInfo, String orderID, JSONObject vendorPayload, JSONObject result) {
      super(payInfo);
      this.withOrderID(orderID);
      this.vendorPayload = vendorPayload;
      this.result = result;
    }

    @Override
    public PreparedPayInfo build() {
      return new PreparedPayInfo(this);
    }
  }
}
