/*
 * Échec d'une traduction entre un identifiant tablette et un élément de l'application.
 */
package com.normetec.prismandroid.scoop;

public class ScoopException extends Exception
{
    public enum ScoopError
    {
        /** L'identifiant tablette n'a pas de correspondance. */
        aucuneCorrespondance,
        /** La correspondance désigne un élément que l'application ne connaît pas. */
        elementPrismInconnu
    }

    private final ScoopError scoopError;

    public ScoopException(final ScoopError scoopError)
    {
        super(scoopError.name());
        this.scoopError = scoopError;
    }

    public ScoopError getScoopError()
    {
        return scoopError;
    }
}
