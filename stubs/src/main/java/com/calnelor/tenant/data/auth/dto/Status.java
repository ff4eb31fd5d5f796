package com.calnelor.tenant.data.auth.dto;

/**
 * Stand-in for the tenant service's rule status, which no registry serves.
 */
public enum Status {
    VALID,
    INVALID
}
