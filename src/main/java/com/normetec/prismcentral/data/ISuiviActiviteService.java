/*
 * Type named by the IPublicationService contract only; nothing here calls or implements it.
 */
package com.normetec.prismcentral.data;

public interface ISuiviActiviteService {
}
