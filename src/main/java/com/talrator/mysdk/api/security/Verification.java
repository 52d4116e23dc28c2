package com.talrator.mysdk.api.security;

/**
 * The verification data of a purchase or a goods confirmation. None of the billers here supplies
 * any, so results carry null.
 */
public class Verification {
}
