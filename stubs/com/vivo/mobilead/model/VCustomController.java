// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.model;

public class VCustomController {
}
