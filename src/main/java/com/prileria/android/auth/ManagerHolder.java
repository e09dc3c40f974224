/*
 * Enum singleton owning the one AuthenticateManager, created when the enum initializes.
 */
package com.prileria.android.auth;

enum ManagerHolder {
  INSTANCE;
  
  AuthenticateManager manager = new AuthenticateManager();
 
}
