/*
 * Package-private enum of four source kinds, NONE among them, with no other members.
 */
package com.tortato.zc.casing.app.zxing;

enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE

}
