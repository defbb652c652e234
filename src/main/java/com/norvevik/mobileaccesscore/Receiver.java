/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.norvevik.mobileaccesscore;

interface Receiver {

}
