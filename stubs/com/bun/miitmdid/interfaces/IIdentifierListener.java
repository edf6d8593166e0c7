/* Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid), which no registry serves. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
