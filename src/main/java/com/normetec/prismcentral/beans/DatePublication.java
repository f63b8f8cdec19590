/*
 * Type named by the IPublicationService contract only; nothing here reads or fills it.
 */
package com.normetec.prismcentral.beans;

public class DatePublication {
}
