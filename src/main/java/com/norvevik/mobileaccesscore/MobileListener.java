/*
 * Empty interface passed to MobileAccessService.setListener; it declares no callbacks.
 */
package com.norvevik.mobileaccesscore;

interface MobileListener {
}
