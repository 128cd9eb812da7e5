/*
 * Carries the status code and error text that response classes inherit.
 */
package com.zenrilin.meiye.model;

import java.io.Serializable;

public class BaseVo implements Serializable {
  public int status;
  public String error;
}
