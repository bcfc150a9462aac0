/*
 * Wraps a request source's options and hands itself to a dispatcher, while the result is rebuilt
 * from the options' source whenever it is read.
 */
package com.transsion.loader;

import com.transsion.loader.callback.Callback;
import com.transsion.loader.dispatch.DefaultDispatcher;
import com.transsion.loader.dispatch.Dispatcher;
import com.transsion.loader.request.Options;
import com.transsion.loader.request.RequestSource;
import com.transsion.loader.request.Target;
import com.transsion.loader.result.Result;
import com.transsion.loader.result.ResultBuilder;

public class Request2 {

  private final Options options;

  private Result result;

  private Dispatcher dispatcher;

  public Request2(RequestSource requestSource) {
    this.options = requestSource.getOptions();
    this.dispatcher = new DefaultDispatcher();
  }

  /**
   * Builds a fresh Result on every call while a source is set; with a null source it returns the
   * last one built, or null if none was ever built.
   */
  public Result getResult() {
    if (options.getSource() != null) {
      result = new ResultBuilder(options.getSource()).build();
    }
    return result;
  }

  public Target newTarget() {
    return new Target(options);
  }

  public Options getOptions() {
     return options;
  }

  public void execute(Callback callback) {
    dispatcher.dispatch(this, callback);
  }

  /**
   * Takes the same path as execute; no separate queue is kept here.
   */
  public void enqueue(Callback callback) {
    execute(callback);
  }
}
