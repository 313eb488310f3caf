/*
 * Stand-in for part of the ConvenientBanner library, which no registry here serves: makes one
 * Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {

    T createHolder();
}
