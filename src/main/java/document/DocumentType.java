package document;

/**
 * The kinds of travel document the scan tells apart, in the order DocumentScanHandler reads their
 * ordinals: 1 passport, 2 and 3 home return permit, 4 its Taiwan form, 5 exit-entry permit.
 */
public enum DocumentType {
    Unknown,
    Passport,
    HomeReturnPermit,
    HomeReturnPermitOld,
    HomeReturnPermitTaiwan,
    ExitEntryPermit
}
