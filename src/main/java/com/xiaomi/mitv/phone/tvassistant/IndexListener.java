/*
 * Callback contract with one method that receives an int index.
 */
package com.xiaomi.mitv.phone.tvassistant;

interface IndexListener {
    void onIndexChanged(int index);
}
